package com.cyranex.quotes;

/**
 * Told which drawer row was tapped.
 */
public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
