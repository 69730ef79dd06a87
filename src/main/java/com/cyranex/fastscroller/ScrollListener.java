/*
 * Keeps the fast scroller in step with list scrolling.
 */
package com.cyranex.fastscroller;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class ScrollListener extends RecyclerView.OnScrollListener {

    private final FastScroller fastScroller;

    ScrollListener(FastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Log.d("myLogs", "onScrolled " + dx + " " + dy);
        // Reads the scroller's stored list, not the recyclerView argument, and needs at least one
        // attached child.
        View view = fastScroller.recyclerView.getChildAt(0);

        int position = fastScroller.recyclerView.getChildAdapterPosition(view);
        if (fastScroller.headerDelegate != null) {
            // Receives the adapter position of the first attached child.
            char letter = fastScroller.headerDelegate.getHeaderLetter(position);
            Log.d("myLogs", "set text " + letter + " " + position);
            fastScroller.headerText.setText(String.valueOf(letter));
        }

        float proportion;
        int visiblePosition = position + fastScroller.recyclerView.getChildCount();
        int itemCount = fastScroller.recyclerView.getAdapter().getItemCount();
        // An end-of-list view maps to itemCount - 1. For example, 50 items from position 10 give
        // ratio 0.2, so with height 1000 the scroller moves to 200.
        if (position == 0) {
            proportion = 0;
        } else if (visiblePosition == itemCount) {
            proportion = itemCount - 1;
        } else {
            proportion = position;
        }
        float ratio = proportion / itemCount;
        fastScroller.setPosition(ratio * fastScroller.height);
    }
}
