/*
 * Smooth scroller whose total duration is fixed once, from the estimated distance.
 */
package com.cyranex.fastscroller;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;

class SmoothScroller extends LinearSmoothScroller {

    final ScrollingLinearLayoutManager layoutManager;
    private final float distance;
    private final float scrollTime;

    public SmoothScroller(ScrollingLinearLayoutManager layoutManager, Context context, int distance, int scrollDuration) {
        super(context);
        this.layoutManager = layoutManager;
        this.distance = distance;
        float millisPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
        // Long distances fall back to the fixed scroll duration
        this.scrollTime = distance < 10000 ? (int) (millisPerPixel * Math.abs(distance)) : (float) scrollDuration;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Delegates to the layout manager, so the direction follows its orientation and reverse
        // setting.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        // Each dx gets its share of that time, e.g. distance 1000, scrollTime 250, dx 400
        // gives 100.
        return (int) ((dx / this.distance) * scrollTime);
    }
}
