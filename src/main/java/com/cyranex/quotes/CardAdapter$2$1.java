package com.cyranex.quotes;

import android.view.View;

class CardAdapter$2$1 implements Runnable {
    final CardAdapter$2 listener;

    CardAdapter$2$1(CardAdapter$2 animationListener) {
        listener = animationListener;
    }

    @Override
    public void run() {
        int currentItem = listener.adapter.pager.getCurrentItem();
        int pagerWidth = listener.adapter.pager.getWidth();
        // This places the card just outside the pager. Example: pager 1080, card 960 gives 1080 -
        // 60 = 1020. The sign flips when the current item lies before the removed one, so the card
        // enters from the left.
        int offset = pagerWidth - (pagerWidth - listener.holder.itemView.getWidth()) / 2;
        if (currentItem < listener.position) {
            offset = -offset;
        }
        CardAdapter$ViewHolder currentHolder = listener.adapter.findHolder(currentItem);
        currentHolder.itemView.setX(offset);
        listener.adapter.pager.setVisibility(View.VISIBLE);
        currentHolder.itemView.animate().x(0.0F).setListener(null);
        // This re-enables the dispatch that onAnimationEnd turned off.
        listener.adapter.scrollManager.setDispatchEnabled(true);
    }
}
