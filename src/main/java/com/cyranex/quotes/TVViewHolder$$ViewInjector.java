/*
 * ButterKnife injector for TVViewHolder: inject finds the required quote and author views in
 * source, casts them to the field types and assigns resultText and authorText, and reset sets both
 * back to null.
 */
package com.cyranex.quotes;

import android.view.View;

import butterknife.ButterKnife;

public class TVViewHolder$$ViewInjector implements ButterKnife.Injector<com.cyranex.quotes.TVViewHolder> {
    @Override public void inject(ButterKnife.Finder finder, com.cyranex.quotes.TVViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.quote, "field 'resultText'");
        // findRequiredView fails, naming the field, when the id is missing, so a row layout
        // without R.id.quote or R.id.author cannot be bound.
        target.resultText = finder.castView(view, R.id.quote, "field 'resultText'");
        view = finder.findRequiredView(source, R.id.author, "field 'authorText'");
        target.authorText = finder.castView(view, R.id.author, "field 'authorText'");
    }

    @Override public void reset(com.cyranex.quotes.TVViewHolder target) {
        target.resultText = null;
        target.authorText = null;
    }
}
