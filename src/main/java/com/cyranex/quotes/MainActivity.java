/*
 * Hosts the main screen: a toolbar, a navigation drawer, a gradient background and one content
 * container whose fragment is swapped by drawer picks, author and quote selections and searches.
 * When the data file is missing or needs an update, it starts PrepareActivity instead and
 * finishes. The fragment back stack drives the toolbar's navigation button: an empty stack shows
 * the burger and opens the drawer, while any entry shows the arrow and pops one entry. Child
 * fragments reach the activity through the callback interfaces it implements, to move the
 * gradient, toggle search mode, set the title and fade the toolbar.
 */
package com.cyranex.quotes;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.cyranex.commonlibrary.MyUtils;
import com.cyranex.quotes.rate.RatingManager;

public class MainActivity extends AppCompatActivity implements
        NavigationDrawerCallbacks, AuthorsFragment.AuthorSelectedListener, QuoteSelected, StartSearchCallback, GradientBackgroundHolder, ToolbarManager {

    private Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    View shadowView;

    /**
     * Morphs the drawer toggle icon. With animate, state is where the animation starts: BURGER
     * runs the offset 0 to 1 and ARROW runs 1 to 0. Without it, the icon is set at once to where
     * that animation ends.
     */
    private static void animateToggle(ActionDrawableState state, ActionBarDrawerToggle drawerToggle, boolean animate) {
        if (animate) {
            float start;
            if (ActionDrawableState.BURGER == state) {
                start = 0;
            } else {
                start = 1;
            }
            // Flips the range: a start of 0 gives an end of 1, and a start of 1 gives an end of 0.
            float end = Math.abs(start - 1);

            // Below this API level the animated path leaves the icon as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ValueAnimator offsetAnimator = ValueAnimator.ofFloat(start, end);
                offsetAnimator.setDuration(300);
                offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                offsetAnimator.addUpdateListener(animation -> {
                    float offset = (Float) animation.getAnimatedValue();
                    // Each animated offset is fed to the toggle as a drawer-slide offset, so the
                    // icon morphs without the drawer moving.
                    drawerToggle.onDrawerSlide(null, offset);
                });
                offsetAnimator.start();
            }
        } else {
            // BURGER shows the open-drawer icon (the arrow) and ARROW shows the closed-drawer icon,
            // with no animation.
            if (ActionDrawableState.BURGER == state) {
                drawerToggle.onDrawerOpened(null);
            } else {
                drawerToggle.onDrawerClosed(null);
            }
        }
    }

    MultiGradientDrawable gradientDrawable;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.resetSession();
        RatingManager.recordAppOpen(this);
        // The main layout is built only when the data file exists and is current; otherwise the
        // else branch hands off to PrepareActivity.
        if (DatabaseUpdater.hasDataFile(this) && !DatabaseUpdater.isUpdateNeeded(this)) {
            setContentView(R.layout.activity_main);
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            setSupportActionBar(toolbar);
            // The toolbar starts white at alpha 0, so it looks transparent until setMenu fades it
            // in.
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.getBackground().setAlpha(0);
            shadowView = findViewById(R.id.toolbar_shadow);

            // background setup
            View container = findViewById(R.id.gradient_background);
            gradientDrawable = new MultiGradientDrawable();
            // The background opens on the saved color index with no blend offset.
            gradientDrawable.setGradientPosition(MyColors.getSelectedIndex(), 0);
            container.setBackgroundDrawable(gradientDrawable);
            // navigationDrawerFragment is the drawer itself
            navigationDrawerFragment = (NavigationDrawerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
            // Set up the drawer.
            if (drawerLayout != null) {
                navigationDrawerFragment.setUp(R.id.fragment_drawer, drawerLayout, toolbar);

                drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
                drawerToggle.syncState();
                toolbar.setNavigationOnClickListener(navigationClickListener);
            }

            // Registered before the first fragment is added, so every later push or pop
            // re-animates the toggle.
            getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

            // Sets the starting icon at once, with no animation.
            updateDrawerIndicator(false);

            // Only on a fresh start; on recreation the fragment manager restores the container's
            // fragment itself.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, MainFragment.newInstance(1))
                        .commit();
            }
        } else {
            Intent prepareActivity = new Intent(this, PrepareActivity.class);
            startActivity(prepareActivity);
            finish();
        }
    }


    FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            updateDrawerIndicator(true);
        }
    };

    /**
     * Animates the drawer toggle between the hamburger icon and the arrow,
     * depending on whether the back stack has entries. Without animate, the icon is set at once.
     */
    public void updateDrawerIndicator(boolean animate) {
        // Example: one pushed author or quote screen gives a count of 1, so BURGER is passed and
        // the icon ends as the arrow; a count of 0 ends on the burger.
        boolean canBack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        if (canBack) {
            animateToggle(ActionDrawableState.BURGER, drawerToggle, animate);
        } else {
            animateToggle(ActionDrawableState.ARROW, drawerToggle, animate);
        }
    }

    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The same button acts as back while any entry is stacked, and opens the drawer only
            // when the stack is empty.
            boolean backstackOpened = getSupportFragmentManager().getBackStackEntryCount() > 0;
            if (backstackOpened) {
                getSupportFragmentManager().popBackStack();
            } else { // drawer
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    };

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        boolean backstackOpened = getSupportFragmentManager().getBackStackEntryCount() > 0;
        // With any entry stacked, a pick only clears the whole stack back to the root screen and
        // ignores position; for example, choosing position 2 from a quote screen returns to the
        // root without opening the authors list.
        if (backstackOpened) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        } else { // drawer
            // Positions 1 and 3 open the main list in modes 1 and 2, position 2 the authors list;
            // 7 to 9 start outside actions; any other position does nothing.
            if (position == 2) { // authors
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, new AuthorsFragment()).
                        commit();
            } else if (position == 1) {
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, MainFragment.newInstance(1)).
                        commit();
            } else if (position == 3) {
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.container, MainFragment.newInstance(2)).
                        commit();
            } else if (position == 7) { // rate app
                Answers.getInstance().logRating(new RatingEvent().putContentName("go to google play from menu"));
                MyUtils.rateApp(this);
                RatingManager.declineRating(this);

            } else if (position == 8) { // share app
                Answers.getInstance().logShare(new ShareEvent().putContentName("share app"));
                // The shared text is the share string followed directly by the package name.
                String text = getResources().getString(R.string.share_this_app) + getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sendIntent, "Share this app..."));

            } else if (position == 9) {
                MyUtils.sendFeedbackEmail(this);
            }
        }
    }

    @Override
    public void setGradientOffset(int selectedIndex, float positionOffset) {
        // The pager index is mapped to a gradient index before moving the background.
        int gradientIndex = MyColors.getGradientIndex(selectedIndex);
        gradientDrawable.setGradientPosition(gradientIndex, positionOffset);
    }

    @Override
    public void setGradientColors(int firstIndex, int secondIndex, float positionOffset) {
        int firstGradientIndex = MyColors.getGradientIndex(firstIndex);
        int secondGradientIndex = MyColors.getGradientIndex(secondIndex);
        // Both indices are mapped the same way, and positionOffset sets the blend between the two
        // gradients.
        gradientDrawable.setMixGradient(firstGradientIndex, secondGradientIndex, positionOffset);
    }

    @Override
    public void onAuthorSelected(String authorName) {
        // Pushed onto the back stack so the back stack listener turns the icon into the arrow and
        // a navigation click pops back to the authors list.
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .replace(R.id.container, MainFragment.newInstanceWithAuthor(3, authorName))
                .commit();
    }

    @Override
    public void setDisplayHomeAsUp(boolean enable) {
        TextView searchEditText = (TextView) toolbar.findViewById(R.id.search_edit_text);
        // Search mode shows the search field in the toolbar and hides the title; leaving it hides
        // the field.
        searchEditText.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) { // closing search mode
            // Clears the query so the next search starts empty.
            searchEditText.setText("");
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(
                    !(enable) // if search mode opened (back) -> false
            );
        }
    }

    @Override
    public void onQuoteSelected(int quoteNum) {
        // Pushed like an author selection, so back or the arrow returns to the previous list.
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .replace(R.id.container, MainFragment.newInstanceWithQuoteNum(4, quoteNum))
                .commit();
    }

    @Override
    public void setTitle(String title) {
        // The cast calls Activity's setTitle(CharSequence) instead of recursing into this String
        // overload.
        setTitle((CharSequence) title);
    }

    @Override
    public void setMenu(int menu) {
        // Mode 1 fades the toolbar background from alpha 0 to 40 out of 255 and shows its shadow;
        // mode 2 reverses both; any other value changes nothing.
        if (menu == 1) {
            shadowView.animate().alpha(1);
            // toolbar alpha up
            ObjectAnimator.ofInt(toolbar.getBackground(), "alpha", 0, 40).start();

        } else if (menu == 2) {
            // toolbar alpha down
            ObjectAnimator.ofInt(toolbar.getBackground(), "alpha", 40, 0).start();
            shadowView.animate().alpha(0);
        }
    }

    @Override
    public void onSearchStarted(int type) {
        // The fragment is tagged "search" so it can be found by tag, and is stacked so back leaves
        // search; unlike the author and quote screens, no open transition is set.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.container,
                        SearchResultFragment.newInstance(type), "search")
                .commit();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only a closed drawer lets back pop the stack
        // or leave.
        if (navigationDrawerFragment.isDrawerOpen())
            navigationDrawerFragment.closeDrawer();
        else
            super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Log.d("myLogs","click " + "id " + id);

        switch (id) {

            case android.R.id.home:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Home pops one entry when one is stacked; with an empty stack it returns false,
                // so the item counts as not handled.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    Log.d("myLogs","output");
                    return false;
                }
                return true;
            case R.id.action_settings:
                // The settings item is consumed without further action.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
