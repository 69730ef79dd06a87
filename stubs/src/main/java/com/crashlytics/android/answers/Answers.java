/*
 * Stand-in for Crashlytics Answers analytics: events go to the log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logRating(RatingEvent event) {
        Log.d("Answers", "rating " + event);
    }

    public void logShare(ShareEvent event) {
        Log.d("Answers", "share " + event);
    }
}
