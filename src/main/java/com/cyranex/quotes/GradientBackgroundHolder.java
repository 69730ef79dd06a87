package com.cyranex.quotes;

/**
 * Receivers of gradient colors and a vertical offset within a viewport.
 */
public interface GradientBackgroundHolder {
    void setGradientColors(int backgroundStart, int backgroundEnd, float _scrollingPosition);
    void setGradientOffset(int viewPortHeight, float scrollingOffset);
}
