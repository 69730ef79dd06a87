package com.cyranex.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranex.commonlibrary.ItemListener;
import com.cyranex.quotes.data_model.Author;
import com.cyranex.quotes.data_model.Quote;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists what the toolbar's search field matches, ignoring case: quotes for type 1, authors for
 * type 2. The Realm lives from onCreate to onDestroy.
 */
public class SearchResultFragment extends Fragment {

    // 1 - quotes, 2 - authors
    int type;
    Realm realm;
    ResultsSetter resultsSetter;
    TextView searchEditText;
    ToolbarManager toolbarManager;
    QuoteSelected quoteSelected;
    AuthorsFragment.AuthorSelectedListener authorSelectedListener;

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            search(s.toString());
        }
    };

    public static SearchResultFragment newInstance(int type) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty field shows no rows. The query goes on in lower case, the case that
     * SpannableStringSelector matches against.
     */
    void search(String text) {
        RealmResults results = null;
        if (!text.isEmpty()) {
            results = type == 1 ? realm.where(Quote.class).contains("quote", text, false).findAll()
                    : realm.where(Author.class).contains("name", text, false).findAll();
        }
        resultsSetter.setResults(results, text.toLowerCase());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            toolbarManager = (ToolbarManager) activity;
            quoteSelected = (QuoteSelected) activity;
            authorSelectedListener = (AuthorsFragment.AuthorSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarManager,QuoteSelected,AuthorSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        realm = Realm.getDefaultInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_search, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        if (type == 1) {
            final ResultesAdapter adapter = new ResultesAdapter();
            adapter.setListener(new ItemListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    quoteSelected.onQuoteSelected(((Quote) adapter.getResults().get(pos)).getNumber());
                }
            });
            resultsSetter = adapter;
            recyclerView.setAdapter(adapter);
        } else {
            final AuthorResultesAdapter adapter = new AuthorResultesAdapter();
            adapter.setItemListener(new ItemListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    authorSelectedListener.onAuthorSelected(((Author) adapter.getResults().get(pos)).getName());
                }
            });
            resultsSetter = adapter;
            recyclerView.setAdapter(adapter);
        }
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the search field in the toolbar; the rows follow its text.
        toolbarManager.setDisplayHomeAsUp(true);
        searchEditText = (TextView) toolbarManager.getToolbar().findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(searchWatcher);
        search(searchEditText.getText().toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchEditText.removeTextChangedListener(searchWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarManager = null;
        quoteSelected = null;
        authorSelectedListener = null;
    }
}
