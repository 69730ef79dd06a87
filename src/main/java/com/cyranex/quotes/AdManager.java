/*
 * Keeps process-wide static ad-session state: resetSession restarts the session start time and
 * zeroes both counters, while recordImpression adds one impression.
 */
package com.cyranex.quotes;

import java.util.Calendar;
import java.util.Date;

public class AdManager {
    private static Date sessionStart = new Date();
    private static Calendar calendar = Calendar.getInstance();

    private static int sessionCount = 0;
    private static int impressionCount = 0;


    public static void resetSession() {
        sessionStart = new Date();
        sessionCount = 0;
        impressionCount = 0;
    }

    public static void recordImpression() {
        impressionCount++;
    }
}
