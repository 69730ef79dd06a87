/*
 * Loads every file in the app's "font" asset folder into a Typeface once, when the single shared
 * instance is first requested, and hands out that list. getInstance builds the instance from the
 * application context, and the constructor loads the files in listing order.
 */
package com.cyranex.commonlibrary;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;

public class FontsManager {

    private static FontsManager instance;
    String[] fileNames;
    ArrayList<Typeface> fonts;

    private FontsManager(Context applicationContext) {
        fonts = new ArrayList<>();
        try {
            fileNames = applicationContext.getAssets().list("font");
            for (String fileName:fileNames){
                fonts.add(loadTypeface(fileName, applicationContext));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If listing the folder fails, both the names and the fonts end up empty rather than
            // partly filled.
            fileNames = new String[0];
            fonts.clear();
        }
    }

    private Typeface loadTypeface(String fileName, Context applicationContext){
        return Typeface.createFromAsset(applicationContext.getAssets(), "font/" + fileName);
    }

    public static FontsManager getInstance(Context context) {
        if(instance == null){
            instance = new FontsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the shared list itself, so any change a caller makes is seen by all callers.
     */
    public final ArrayList<Typeface> getFonts() {
        return fonts;
    }

}
