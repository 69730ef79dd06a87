/*
 * A DrawerLayout that keeps the three standard constructors but reports every drawer as closed,
 * whatever gravity is asked about.
 */
package com.cyranex.quotes;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class MDrawerLayout extends DrawerLayout {

    public MDrawerLayout(Context context) {
        super(context);
    }

    public MDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isDrawerOpen(int drawerGravity) {
        return false;
    }
}
