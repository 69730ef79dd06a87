package com.cyranex.quotes;

/**
 * Notified when a search starts, with what to search: 1 quotes, 2 authors.
 */
public interface StartSearchCallback {
    void onSearchStarted(int type);
}
