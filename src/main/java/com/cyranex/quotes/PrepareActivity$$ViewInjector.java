/*
 * ButterKnife injector for PrepareActivity: inject finds the required R.id.background view in
 * source and stores it in target.background, and reset sets that field back to null.
 */
package com.cyranex.quotes;

import android.view.View;

import butterknife.ButterKnife;

public class PrepareActivity$$ViewInjector implements ButterKnife.Injector<com.cyranex.quotes.PrepareActivity> {
    @Override public void inject(ButterKnife.Finder finder, com.cyranex.quotes.PrepareActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.background, "field 'background'");
        target.background = view;
    }

    @Override public void reset(com.cyranex.quotes.PrepareActivity target) {
        target.background = null;
    }
}
