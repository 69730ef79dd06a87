/*
 * Binds the view with id name in an author row to AuthorVH.authorName, and clears that field again
 * on reset.
 */
package com.cyranex.quotes;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class AuthorVH$$ViewInjector implements ButterKnife.Injector<AuthorVH> {

    @SuppressWarnings("unchecked")
    @Override
    public void inject(Finder finder, AuthorVH target, Object source) {
        // findRequiredView fails when the layout has no view with this id, instead of leaving the
        // field null.
        View view = finder.findRequiredView(source, R.id.name, "field 'authorName'");

        target.authorName = (TextView) finder.castView(view, R.id.name, "field 'authorName'");
    }

    @Override
    public void reset(AuthorVH target) {
        target.authorName = null;
    }
}
