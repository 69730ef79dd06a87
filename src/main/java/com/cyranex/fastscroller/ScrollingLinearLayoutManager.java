/*
 * Layout manager whose smooth scrolls estimate the pixel distance and pass it to SmoothScroller.
 */
package com.cyranex.fastscroller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    private final int scrollDuration;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int scrollDuration) {
        super(context, orientation, reverseLayout);
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        View firstChild = recyclerView.getChildAt(0);
        int childPosition = recyclerView.getChildAdapterPosition(firstChild);
        // Assumes uniform rows. For example, with 120 px rows, scrolling from item 3 to item 13
        // gives 1200.
        int distance = Math.abs(firstChild.getHeight() * (childPosition - position));
        if (distance == 0) {
            // When the target is the first attached child, the gap is zero, so its offset from the
            // top becomes the distance left to align it.
            distance = (int) Math.abs(firstChild.getY());
        }
        SmoothScroller scroller = new SmoothScroller(this, recyclerView.getContext(), distance, scrollDuration);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
