/*
 * Lists Author search results in a RecyclerView, highlighting the current search query inside each
 * name. A caller passes results and query together through setResults, which redraws the list.
 * Each created row holder gets whatever item listener was set before it was created.
 */
package com.cyranex.quotes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyranex.commonlibrary.ItemListener;
import com.cyranex.quotes.data_model.Author;

import io.realm.RealmResults;

public class AuthorResultesAdapter extends RecyclerView.Adapter implements ResultsSetter {

    /**
     * Raw RealmResults, so bindAuthorViewHolder casts each element to Author; the results passed
     * in must hold Author objects.
     */
    RealmResults results;
    ItemListener itemListener;
    String searchQuery = "";

    public AuthorVH createAuthorViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_results, parent, false);
        AuthorVH viewHolder = new AuthorVH(v);
        viewHolder.setItemListener(itemListener);
        return viewHolder;
    }

    @Override
    public RealmResults getResults() {
        return results;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void bindAuthorViewHolder(AuthorVH holder, int position) {
        Author author = (Author) results.get(position);
        // The query stored with these results decides which part of the name is highlighted.
        holder.authorName.setText(SpannableStringSelector.highlightMatch(author.getName(), searchQuery));
    }

    @Override
    public void setResults(RealmResults results, String searchQuery) {
        this.results = results;
        this.searchQuery = searchQuery;
        // Results and query change together, so every row is redrawn against the new pair.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first setResults the list is empty rather than failing on null.
        return results == null ? 0 : results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAuthorViewHolder((AuthorVH) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createAuthorViewHolder(viewGroup, viewType);
    }
}
