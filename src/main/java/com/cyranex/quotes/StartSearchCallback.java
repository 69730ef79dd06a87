package com.cyranex.quotes;

/**
 * Notified when a search starts, with the position supplied by the caller.
 */
public interface StartSearchCallback {
    void onSearchStarted(int position);
}
