package com.cyranex.fastscroller;

/**
 * Posted with a delay by FastScroller. The same instance is passed to removeCallbacks to drop a
 * pending hide.
 */
class HandleHider implements Runnable {

    private final FastScroller fastScroller;

    HandleHider(FastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public void run() {
        fastScroller.hideHandle();
    }
}
