package com.cyranex.quotes;

/**
 * Posted after a data refresh to turn page zoom back on.
 */
class CardAdapter$1 implements Runnable {
    final CardAdapter adapter;

    CardAdapter$1(CardAdapter cardAdapter) {
        adapter = cardAdapter;
    }

    @Override
    public void run() {
        adapter.pageTransformer.setZoomEnabled(true);
    }
}
