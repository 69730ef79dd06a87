/*
 * Decides when to ask the user to rate the app and builds the dialogs for that prompt.
 * recordAppOpen counts launches in the QuotesPref preferences once per process and raises the
 * static ratingDue flag from the third launch on, unless rating was declined; callers read the
 * flag through getRatingDue. declineRating and postponeRating clear the flag and persist the
 * user's answer, while the three build methods only create AlertDialogs and leave all button
 * handling to the listener passed in.
 */
package com.cyranex.quotes.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyranex.quotes.R;

public class RatingManager {

    /**
     * Shared across the process; set only by recordAppOpen and cleared by declineRating and
     * postponeRating.
     */
    private static boolean ratingDue = false;
    /**
     * Makes recordAppOpen count at most once per process, so repeated calls within one process add
     * only one launch.
     */
    private static boolean sessionChecked = false;

    public static AlertDialog buildRateDialog(Context context,
                                              DialogInterface.OnClickListener clickListener) {
        View rateView = LayoutInflater.from(context).inflate(R.layout.rate_dialog_lay, null, false);

        RatingBar ratingBar = (RatingBar) rateView.findViewById(R.id.ratingBar);
        ratingBar.setRating(4);

        ratingBar.setMax(5);
        Drawable progress = ratingBar.getProgressDrawable();
        // Tints only when the progress drawable is layered, making the first two layers gray and
        // the third a fixed color; other drawables keep their default look.
        if (progress instanceof LayerDrawable) {
            LayerDrawable stars = (LayerDrawable) progress;
            Drawable d = DrawableCompat.wrap(stars.getDrawable(0));
            DrawableCompat.setTint(d, Color.GRAY);
            d = DrawableCompat.wrap(stars.getDrawable(1));
            DrawableCompat.setTint(d, Color.GRAY);
            d = DrawableCompat.wrap(stars.getDrawable(2));
            DrawableCompat.setTint(d, Color.parseColor("#F9BE39"));
        }

        // All three buttons share one listener, so it has to tell them apart by the button id it
        // receives: Never is positive, Later negative, Rate neutral.
        return new AlertDialog.Builder(context,
                R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(rateView)
                .setPositiveButton("Never", clickListener)
                .setNegativeButton("Later", clickListener)
                .setNeutralButton("Rate", clickListener)
                .create();
    }

    public static void recordAppOpen(Context context) {
        if (!sessionChecked) {
            sessionChecked = true;
            SharedPreferences sharedPreferences = context.getSharedPreferences("QuotesPref", Context.MODE_PRIVATE);
            int opens = sharedPreferences.getInt("app_opened", 0);
            opens++;
            SharedPreferences.Editor edits = sharedPreferences.edit();
            edits.putInt("app_opened", opens);
            edits.apply();

            // Example: successive launches store 1, 2, then 3, so the third launch sets ratingDue;
            // a missing rating key counts as not declined.
            if (opens >= 3 && sharedPreferences.getBoolean("rating", true)) {
                ratingDue = true;
            }
        }
    }

    public static boolean getRatingDue() {
        return ratingDue;
    }

    public static AlertDialog buildLikeDialog(Context context, DialogInterface.OnClickListener listener) {
        View rateView = LayoutInflater.from(context).inflate(R.layout.rait_gp_lay, null, false);
        TextView title = ButterKnife.findById(rateView, R.id.title_text);
        title.setText(R.string.title_like_rate);
        TextView message = ButterKnife.findById(rateView, R.id.message_text);
        message.setText(R.string.message_like_rate);
        return new AlertDialog.Builder(context)
                .setView(rateView)
                .setNegativeButton("Open", listener)
                .setPositiveButton("No, Thanks", listener)
                .create();
    }

    /**
     * Persists the refusal so every later recordAppOpen sees rating as false and never sets
     * ratingDue again.
     */
    public static void declineRating(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("QuotesPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("rating", false);
        editor.apply();
        ratingDue = false;
    }

    public static AlertDialog buildNegativeRateDialog(Context context, DialogInterface.OnClickListener listener) {
        View rateView = LayoutInflater.from(context).inflate(R.layout.rait_gp_lay, null, false);
        TextView title = ButterKnife.findById(rateView, R.id.title_text);
        title.setText(R.string.title_negative_rate);
        TextView message = ButterKnife.findById(rateView, R.id.message_text);
        message.setText(R.string.message_negative_rate);
        return new AlertDialog.Builder(context)
                .setView(rateView)
                .setNegativeButton("Ok", listener)
                .setPositiveButton("No, Thanks", listener)
                .create();
    }

    /**
     * Resets the stored count to 2, so the next process's recordAppOpen increments it to 3 and
     * asks again on that launch.
     */
    public static void postponeRating(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("QuotesPref", Context.MODE_PRIVATE);
        ratingDue = false;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("app_opened", 2);
        editor.apply();
    }
}
