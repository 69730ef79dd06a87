package com.cyranex.quotes;

import android.view.View;

import butterknife.ButterKnife;

public class MainFragment$$ViewInjector implements ButterKnife.Injector<com.cyranex.quotes.MainFragment> {
    /**
     * Each id is required, so a layout without the banner, the pager or the empty view fails here.
     */
    @Override public void inject(ButterKnife.Finder finder, com.cyranex.quotes.MainFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottom_banner, "field 'adView'");
        target.adView = finder.castView(view, R.id.bottom_banner, "field 'adView'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    }

    /**
     * Clears the three fields, which is why onPause and onResume null-check the ad view.
     */
    @Override public void reset(com.cyranex.quotes.MainFragment target) {
        target.adView = null;
        target.viewPager = null;
        target.emptyView = null;
    }
}
