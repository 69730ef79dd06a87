package com.cyranex.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The drawer's rows. Tapping an ITEM or NOT_CHECKABLE row closes the drawer and reports its
 * position to the host activity; the other rows only lay the list out.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Row kinds by position: 0 the header, 1 main, 2 authors, 3 favorites, 7 rate, 8 share,
     * 9 feedback. MainActivity acts on these positions.
     */
    static final ItemType[] ROW_TYPES = {ItemType.OFFSET, ItemType.ITEM, ItemType.ITEM, ItemType.ITEM,
            ItemType.DIVIDER, ItemType.OFFSET, ItemType.SUBHEADER,
            ItemType.NOT_CHECKABLE, ItemType.NOT_CHECKABLE, ItemType.NOT_CHECKABLE};
    static final String[] ROW_TITLES = {null, "Main", "Authors", "Favorites", null, null, "More",
            "Rate app", "Share app", "Feedback"};
    /**
     * Row layouts by ItemType ordinal; the header (row 0) has its own.
     */
    static final int[] ROW_LAYOUTS = {R.layout.drawer_item, R.layout.drawer_divider, R.layout.drawer_offset,
            R.layout.drawer_subheader, R.layout.drawer_item};

    NavigationDrawerCallbacks callbacks;
    DrawerLayout drawerLayout;
    View fragmentContainerView;
    HeaderDrawable headerDrawable = new HeaderDrawable();
    /**
     * MainActivity opens on the main list, row 1.
     */
    int checkedPosition = 1;
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return ROW_TYPES.length;
        }

        @Override
        public Object getItem(int position) {
            return ROW_TITLES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return ROW_LAYOUTS.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? ROW_LAYOUTS.length : ROW_TYPES[position].ordinal();
        }

        @Override
        public boolean isEnabled(int position) {
            return ROW_TYPES[position] == ItemType.ITEM || ROW_TYPES[position] == ItemType.NOT_CHECKABLE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                int layout = position == 0 ? R.layout.drawer_header : ROW_LAYOUTS[ROW_TYPES[position].ordinal()];
                row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            }
            if (position == 0) {
                row.setBackgroundDrawable(headerDrawable);
            } else if (ROW_TITLES[position] != null) {
                ((TextView) row).setText(ROW_TITLES[position]);
            }
            row.setActivated(position == checkedPosition);
            return row;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NavigationDrawerCallbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_drawer, container, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return listView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Keeps the drawer and this fragment's view in it; the header takes the selected gradient
     * whenever the drawer opens.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                headerDrawable.setCurrentIndex(MyColors.getSelectedIndex());
            }
        });
    }

    void selectItem(int position) {
        if (adapter.isEnabled(position)) {
            if (ROW_TYPES[position] == ItemType.ITEM) {
                checkedPosition = position;
                adapter.notifyDataSetChanged();
            }
            closeDrawer();
            if (callbacks != null) {
                callbacks.onNavigationDrawerItemSelected(position);
            }
        }
    }

    // The View overloads: MDrawerLayout answers false to isDrawerOpen(gravity).
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(fragmentContainerView);
    }
}
