package com.cyranex.quotes;

import android.support.v7.widget.Toolbar;

/**
 * Lets other components control a shared toolbar's title, search field and look.
 */
public interface ToolbarManager {
    void setDisplayHomeAsUp(boolean enabled);
    void setTitle(String title);
    void setMenu(int menu);
    Toolbar getToolbar();
}
