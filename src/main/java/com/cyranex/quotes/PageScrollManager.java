package com.cyranex.quotes;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * The pager's page change listener. It passes the pager's events on to the listeners added here
 * while dispatch is enabled, so an animation can switch them off while it moves the pager.
 */
public class PageScrollManager implements ViewPager.OnPageChangeListener {

    ArrayList<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();
    boolean dispatchEnabled = true;

    public PageScrollManager(ViewPager viewPager) {
        viewPager.setOnPageChangeListener(this);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setDispatchEnabled(boolean dispatchEnabled) {
        this.dispatchEnabled = dispatchEnabled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (dispatchEnabled) {
            for (ViewPager.OnPageChangeListener listener : listeners) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (dispatchEnabled) {
            for (ViewPager.OnPageChangeListener listener : listeners) {
                listener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (dispatchEnabled) {
            for (ViewPager.OnPageChangeListener listener : listeners) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
