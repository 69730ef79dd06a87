package com.cyranex.quotes;

/**
 * Receivers of the pager positions whose gradients the background shows, and how far it has
 * moved from the first toward the second.
 */
public interface GradientBackgroundHolder {
    void setGradientColors(int firstIndex, int secondIndex, float positionOffset);
    void setGradientOffset(int selectedIndex, float positionOffset);
}
