/*
 * Static helpers that build a readable device name, open the app's store listing and start a
 * feedback email. The email body carries the device name and the API level, so sendFeedbackEmail
 * reuses getDeviceName, which in turn relies on capitalize.
 */
package com.cyranex.commonlibrary;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public class MyUtils {

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The manufacturer is skipped when the model already starts with it. For example,
        // manufacturer "acme" with model "acme X1" gives "Acme X1", and model "X1" also gives
        // "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Null or empty input yields an empty string instead of failing on charAt.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void rateApp(Context context){
        final String appPackageName = context.getPackageName();
        try {
            // Tries the market: URI first. If no app handles it, falls back to the web store page,
            // and a failure there is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    public static void sendFeedbackEmail(Context context){
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto","feedback@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.app_name) + " feedback");
        StringBuilder msg = new StringBuilder();
        msg.append("Device: ").append(MyUtils.getDeviceName()).append("\n");
        msg.append("Android API ").append(Build.VERSION.SDK_INT).append("\n");
        intent.putExtra(Intent.EXTRA_TEXT, msg.toString());
        // The chooser lets the user pick a mail app; with none installed, a short toast is shown
        // instead.
        try {
            context.startActivity(Intent.createChooser(intent, "Send email..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getApplicationContext(), "Email client is not found",
                    Toast.LENGTH_SHORT).show();
        }
    }


}
