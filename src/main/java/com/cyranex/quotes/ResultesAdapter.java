/*
 * A RecyclerView adapter that lists a RealmResults of quotes, showing each row's quote text and
 * author with the current query highlighted. setResults replaces both the list and the query, then
 * redraws every row. Each view holder copies the listener when it is inflated, so setListener must
 * come before rows are created.
 */
package com.cyranex.quotes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyranex.commonlibrary.ItemListener;
import com.cyranex.quotes.data_model.Quote;

import io.realm.RealmResults;

public class ResultesAdapter extends RecyclerView.Adapter<TVViewHolder> implements ResultsSetter {

    /**
     * Raw RealmResults, so bindQuote casts each item to Quote.
     */
    RealmResults results;
    /**
     * Starts empty, which makes highlightMatch put an empty span at index 0.
     */
    String query = "";
    ItemListener listener;

    @Override
    public TVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TVViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quote, parent, false);
        TVViewHolder viewHolder = new TVViewHolder(view);
        // A holder keeps the listener that was current when it was created; a later setListener
        // does not reach existing holders.
        viewHolder.setItemListener(listener);
        return viewHolder;
    }

    @Override
    public RealmResults getResults() {
        return results;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void bindQuote(TVViewHolder holder, int position) {
        Quote quote = (Quote) results.get(position);
        String quoteString = quote.getQuote();
        holder.resultText.setText(SpannableStringSelector.highlightMatch(quoteString, query));
        // The dash prefix is part of the highlighted string, so match offsets include it.
        String authorString = "\u2014 " + quote.getAuthor().getName();
        holder.authorText.setText(SpannableStringSelector.highlightMatch(authorString, query));
    }

    @Override
    public void onBindViewHolder(TVViewHolder holder, int position) {
        bindQuote(holder, position);
    }

    @Override
    public int getItemCount() {
        // Before the first setResults, results is null and the list shows 0 rows.
        return results == null ? 0 : results.size();
    }

    @Override
    public void setResults(RealmResults results, String query) {
        this.results = results;
        this.query = query;
        // Refreshes the whole list rather than single items.
        notifyDataSetChanged();
    }
}
