/*
 * Shows every Author from the default Realm, sorted by name, in a RecyclerView with a fast
 * scroller that displays the first letter of the row it points at. A tap on a row waits 200 ms,
 * then passes the author's name to the host activity, unless the fragment was paused meanwhile.
 * The host activity must implement AuthorSelectedListener, ToolbarManager and StartSearchCallback.
 * The Realm is opened in onCreateView and closed in onDestroyView, and the adapter's results
 * depend on it for that span.
 */
package com.cyranex.quotes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranex.commonlibrary.ItemListener;
import com.cyranex.commonlibrary.ListeningViewHolder;
import com.cyranex.commonlibrary.LoggingFragment;
import com.cyranex.fastscroller.FastScroller;
import com.cyranex.fastscroller.ScrollingLinearLayoutManager;
import com.cyranex.quotes.data_model.Author;

import io.realm.Realm;
import io.realm.RealmResults;

public class AuthorsFragment extends LoggingFragment {
    /**
     * Opened in onCreateView and closed in onDestroyView; the adapter reads its authors through
     * this instance.
     */
    Realm realm;
    String query = "";
    MyStickyRecyclerHeadersAdapter adapter;
    RecyclerView recyclerView;
    ToolbarManager toolbarManager;
    StartSearchCallback searchCallback;
    AuthorSelectedListener authorSelectedListener;
    /**
     * Set in onPause and cleared in onResume; a delayed click that fires while paused selects
     * nothing.
     */
    boolean paused = false;
    /**
     * True from a tap until its delayed selection runs, so a second tap within the 200 ms is
     * dropped.
     */
    boolean clickPending = false;


    public interface AuthorSelectedListener {
        public void onAuthorSelected(String authorName);
    }

    /**
     * Row holder that looks up the name and quote-count views directly, without injection.
     */
    static class MyViewHolder extends ListeningViewHolder {
        TextView nameView;
        TextView quotesCountView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            quotesCountView = (TextView) itemView.findViewById(R.id.quotes_count);

        }
    }

    /**
     * The authors in the order given, each row showing the name and the quote count.
     */
    static class MyStickyRecyclerHeadersAdapter extends RecyclerView.Adapter<MyViewHolder> {
        final RealmResults<Author> authors;
        final LayoutInflater inflater;
        ItemListener itemListener;

        MyStickyRecyclerHeadersAdapter(Context context, RealmResults<Author> authors) {
            this.authors = authors;
            inflater = LayoutInflater.from(context);
        }

        void setItemListener(ItemListener itemListener) {
            this.itemListener = itemListener;
        }

        /**
         * The upper-case first letter of the name at position, which the fast scroller shows.
         */
        char getSectionHeader(int position) {
            // The name at position must be non-empty; for example "adams" gives 'A'. Because the
            // list is sorted by name, rows with the same letter are adjacent.
            return Character.toUpperCase(authors.get(position).getName().charAt(0));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.author_item, parent, false));
            // The listener is copied into each holder as it is created, so setItemListener must
            // come before the RecyclerView creates any rows.
            holder.setItemListener(itemListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Author author = authors.get(position);
            holder.nameView.setText(author.getName());
            holder.quotesCountView.setText(String.valueOf(author.getQuoteCount()));
        }

        @Override
        public int getItemCount() {
            return authors.size();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbarManager.setMenu(1);
        toolbarManager.setDisplayHomeAsUp(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // All three casts must succeed; a host missing any interface gets a ClassCastException
            // here when it attaches.
            authorSelectedListener = (AuthorSelectedListener) activity;
            toolbarManager = (ToolbarManager) activity;
            searchCallback = (StartSearchCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener,ToolbarManager");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu callbacks, including the search action, are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_authors, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_authors, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);

        realm = Realm.getDefaultInstance();
        // The sort by name gives the fast scroller its letter groups.
        RealmResults<Author> authors = realm.where(Author.class).findAllSorted("name");
        Log.d("myLogs", "authors count " + authors.size());
        adapter = new MyStickyRecyclerHeadersAdapter(root.getContext(), authors);
        adapter.setItemListener(new ItemListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // ignore further clicks until the delayed selection has run
                if(!clickPending) {
                    clickPending = true;
                    // The Handler posts to the looper of the thread that handles the tap. The
                    // selection runs 200 ms later with the position captured at tap time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickPending = false;
                            // The listener is null after onDetach, and paused is true after
                            // onPause; either case drops the selection.
                            if (!paused && authorSelectedListener != null) {
                                Author author = adapter.authors.get(position);
                                authorSelectedListener.onAuthorSelected(author.getName());
                            }
                        }
                    }, 200);
                }
            }
        });


        final FastScroller fastScroller = (FastScroller) root.findViewById(R.id.fastscroller);
        fastScroller.setTintColor(MyColors.getSelectedGradient().getMidColor());
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHeaderDelegate(new FastScroller.HeaderDelegate() {
            @Override
            public char getHeaderLetter(int fromTop) {
                // A negative offset means there is no row to label, so the scroller gets the null
                // character instead of a letter.
                if (fromTop < 0)
                    return '\0';
                return adapter.getSectionHeader(fromTop);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVerticalScrollBarEnabled(false);

        final ScrollingLinearLayoutManager manager = new ScrollingLinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false, 1000);
        recyclerView.setLayoutManager(manager);

        // Posted so it runs after the view is attached and laid out, when
        // findFirstVisibleItemPosition can return a row. The null check covers a view destroyed
        // before the post runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int index = manager.findFirstVisibleItemPosition();
                if(recyclerView != null)
                    recyclerView.smoothScrollToPosition(index);
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view and adapter before closing the Realm leaves no reference to results
        // from a closed instance.
        recyclerView = null;
        adapter = null;
        realm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity references taken in onAttach so the fragment does not hold a
        // detached activity.
        authorSelectedListener = null;
        searchCallback = null;
        toolbarManager = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:
                // Asks the host activity to start a search, then falls through to the default
                // handling.
                searchCallback.onSearchStarted(2);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Set on every resume, so the title is restored when the user returns from another screen.
        getActivity().setTitle("Authors");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
