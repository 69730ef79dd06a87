/*
 * Row holder for a quote and its author.
 */
package com.cyranex.quotes;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyranex.commonlibrary.ListeningViewHolder;

public class TVViewHolder extends ListeningViewHolder {

    @InjectView(R.id.quote)
    TextView resultText;
    @InjectView(R.id.author)
    TextView authorText;

    public TVViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means both TextViews are set before the adapter calls
        // setItemListener or bindQuote.
        ButterKnife.inject(this, itemView);
    }
}
