/*
 * Row holder for one author result, whose name TextView ButterKnife fills in from the inflated
 * row.
 */
package com.cyranex.quotes;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyranex.commonlibrary.ListeningViewHolder;

public class AuthorVH extends ListeningViewHolder {

    @InjectView(R.id.name)
    TextView authorName;

    public AuthorVH(View itemView) {
        super(itemView);
        // Runs after super so the item view is in place; this fills authorName through the
        // generated injector.
        ButterKnife.inject(this, itemView);
    }
}
