package com.cyranex.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyranex.commonlibrary.MyUtils;
import com.cyranex.quotes.data_model.Quote;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerTest extends AppTestBase {

    static View navigationIcon(MainActivity main) {
        Toolbar toolbar = main.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation icon");
    }

    static Intent chosen(MainActivity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void iconOpensTheDrawerOrPopsAndBackClosesItFirst() throws Exception {
        MainActivity main = launch();
        click(navigationIcon(main));
        frame(main);
        assertTrue(drawer(main).isDrawerOpen());

        main.onBackPressed();
        frame(main);
        assertFalse(drawer(main).isDrawerOpen());
        assertFalse(main.isFinishing());

        shadowOf(main).clickMenuItem(R.id.action_search);
        idle();
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        click(navigationIcon(main));
        frame(main);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(drawer(main).isDrawerOpen());

        shadowOf(main).clickMenuItem(R.id.action_search);
        idle();
        tapRow(main, 2);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(screen(main) instanceof MainFragment);
    }

    @Test
    public void rowsReplaceTheScreenAndFavouritesShowOnlyFavourites() throws Exception {
        MainActivity main = launch();
        tapRow(main, 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Quote.class).equalTo("number", 5).findFirst().setFavorite(true);
        realm.commitTransaction();
        realm.close();
        tapRow(main, 1);
        tapRow(main, 3);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Lost time is never found again.",
                ((CardAdapter) pager.getAdapter()).findHolder(0).quoteText.getText().toString());
        assertEquals("Favorites", main.getTitle().toString());

        tapRow(main, 2);
        assertTrue(screen(main) instanceof AuthorsFragment);
        tapRow(main, 1);
        assertEquals(21, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void rateRowOpensTheStoreAndStopsThePrompt() throws Exception {
        MainActivity main = launch();
        tapRow(main, 7);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cyranex.quotes", store.getDataString());
        assertFalse(context.getSharedPreferences("QuotesPref", 0).getBoolean("rating", true));
    }

    @Test
    public void shareRowOffersTheApp() throws Exception {
        MainActivity main = launch();
        tapRow(main, 8);
        Intent send = chosen(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(context.getString(R.string.share_this_app) + "com.cyranex.quotes", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackRowWritesAnEmail() throws Exception {
        MainActivity main = launch();
        tapRow(main, 9);
        Intent email = chosen(main);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("feedback@mail.example", email.getData().getSchemeSpecificPart());
        assertEquals("Quotes feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Android API " + Build.VERSION.SDK_INT));
    }

    @Test
    public void onlyItemRowsCallBackAndOnlyCheckableRowsStayChecked() throws Exception {
        MainActivity main = launch();
        NavigationDrawerFragment drawer = drawer(main);
        final List<Integer> selected = new ArrayList<>();
        drawer.callbacks = new NavigationDrawerCallbacks() {
            @Override
            public void onNavigationDrawerItemSelected(int position) {
                selected.add(position);
            }
        };
        ListView rows = (ListView) drawer.getView();
        for (int position = 0; position < rows.getCount(); position++) {
            rows.performItemClick(rows.getChildAt(position), position, position);
            idle();
        }
        assertEquals(Arrays.asList(1, 2, 3, 7, 8, 9), selected);
        // Favorites, the last ITEM tapped, stays checked after the NOT_CHECKABLE rows.
        assertTrue(rows.getAdapter().getView(3, null, rows).isActivated());
        assertFalse(rows.getAdapter().getView(1, null, rows).isActivated());
        assertFalse(rows.getAdapter().getView(9, null, rows).isActivated());
    }

    @Test
    public void storeFallsBackToTheWebAndFeedbackWithoutEmailSaysSo() throws Exception {
        MainActivity main = launch();
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cyranex.quotes"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);

        MyUtils.rateApp(main);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        MyUtils.sendFeedbackEmail(main);
        assertEquals("Email client is not found", ShadowToast.getTextOfLatestToast());
    }
}
