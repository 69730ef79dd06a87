package com.cyranex.commonlibrary;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class SizeManager {

    /**
     * The metrics come from this context's resources, so they follow that context's configuration.
     */
    public static DisplayMetrics getDisplayMetrics2(Context c) {
        Resources res = c.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        return displayMetrics;
    }

}
