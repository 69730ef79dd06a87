package com.cyranex.quotes;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    boolean zoomEnabled = true;

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    @Override
    public void transformPage(View view, float position) {
        float minScale = 0.9f;
        int pageWidth = view.getWidth();

        // When disabled, pages keep whatever scale they last had rather than being reset to 1.
        if (!zoomEnabled)
            return;

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.

        } else if (position <= 1) { // [-1,1]
            // The scale shrinks with distance from the centre but never drops below 0.9. Position
            // 0.05 gives 0.95, and 0.5 gives 0.9.
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
