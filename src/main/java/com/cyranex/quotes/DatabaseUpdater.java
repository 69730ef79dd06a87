/*
 * Static helpers that keep a quotes version number in the private preferences file QuotesPref and
 * check for a file named data in the app's internal files directory. isUpdateNeeded reads the
 * version through getQuotesVersion, which falls back to 0.
 */
package com.cyranex.quotes;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class DatabaseUpdater {
    public static void saveQuotesVersion (Context context, int version) {
        SharedPreferences preferences = context.getSharedPreferences("QuotesPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("quotesVersion", version);
        editor.apply();
    }

    public static boolean isUpdateNeeded (Context context) {
        // True only when a negative version has been stored; with nothing saved, the default of 0
        // gives false.
        if (getQuotesVersion(context) < 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasDataFile (Context context) {
        File internalDirFile = context.getFilesDir();
        File databaseFile = new File (internalDirFile, "data");
        return databaseFile.exists();
    }

    private static int getQuotesVersion (Context context) {
        SharedPreferences preferences = context.getSharedPreferences("QuotesPref", Context.MODE_PRIVATE);
        return preferences.getInt("quotesVersion", 0);
    }

}
