/*
 * Returns the screen metrics from the given context's resources.
 */
package com.cyranex.commonlibrary;

import android.content.Context;
import android.util.DisplayMetrics;

public class SizeManager {

    public static DisplayMetrics getDisplayMetrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }

}
