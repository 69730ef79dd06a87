/*
 * Robolectric tests that drive the main activity's quote pager through its card buttons, menu and
 * page changes, then check what reaches the UI, the Realm data, shared preferences, the clipboard
 * and started intents. Each UI test calls open() first, because pager(), card() and ratingDialog()
 * all read through the activity it stores in main. Every page change is followed by idle() or
 * idleFor() so that posted work and animations finish before anything is asserted. The last three
 * tests call PageScrollManager, RatingManager and MyColors directly, and the rating test resets
 * sessionChecked with setStatic to stand for a new process.
 */
package com.cyranex.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.RatingBar;

import com.cyranex.quotes.data_model.Quote;
import com.cyranex.quotes.rate.RatingManager;
import com.velritec.sizeadjustingtextview.SizeAdjustingTextView;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuotePagerTest extends AppTestBase {

    /**
     * Set by open(); the helpers below throw a NullPointerException if a test uses them before
     * that.
     */
    MainActivity main;

    void open() throws Exception {
        main = launch();
    }

    ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.view_pager);
    }

    CardAdapter.ViewHolder card() {
        // Looks up the holder of the page the pager is on now, so it follows every page change;
        // fetch it again after moving instead of keeping an old one.
        return ((CardAdapter) pager().getAdapter()).findHolder(pager().getCurrentItem());
    }

    AlertDialog ratingDialog() {
        // Null until a rating prompt has been built, which the rating test asserts before the
        // ninth selection.
        return ((MainFragment) screen(main)).ratingDialog;
    }

    void selectPages(int count) {
        // Moves one page per step and idles after each one, so every step is handled as a separate
        // page selection; the rating and ad counts below are counted in these steps.
        for (int page = 1; page <= count; page++) {
            pager().setCurrentItem(pager().getCurrentItem() + 1);
            idle();
        }
    }

    boolean favourite(int number) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null for a number that is not stored, so an unknown number throws here
        // instead of returning false.
        boolean favourite = realm.where(Quote.class).equalTo("number", number).findFirst().getFavorite();
        realm.close();
        return favourite;
    }

    SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE; the rating counters asserted below are read from this
        // file.
        return context.getSharedPreferences("QuotesPref", 0);
    }

    @Test
    public void browseShowsEachQuoteAsACardAndMovesOneAtATime() throws Exception {
        open();
        // Quote 1 of the 21 in the seeded data comes first, and its author is prefixed with an em
        // dash.
        assertEquals("1 of 21", card().quotesCount.getText().toString());
        assertEquals("Well begun is half done.", card().quoteText.getText().toString());
        assertEquals("— Aristotle", card().author.getText().toString());

        // Back does nothing on the first page, so the pager stays at 0.
        click(card().backButton);
        assertEquals(0, pager().getCurrentItem());
        click(card().nextButton);
        idleFor(1000);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("2 of 21", card().quotesCount.getText().toString());
        // The selected colour follows the page: page 1 selects index 1.
        assertEquals(1, MyColors.getSelectedIndex());

        // Jumps straight to the last page, index 20 of 21, with no animation; Next there leaves
        // the pager where it is.
        pager().setCurrentItem(20, false);
        idle();
        click(card().nextButton);
        assertEquals(20, pager().getCurrentItem());
        assertEquals("21 of 21", card().quotesCount.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quoteTextShrinksToFitAndGrowsBackForShorterText() throws Exception {
        open();
        SizeAdjustingTextView quote = card().quoteText;
        // The unshrunk size is 30sp converted to pixels, the unit getTextSize reports; native
        // graphics mode gives the real text measurement that the fitting needs.
        float base = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics());
        // new char[300] holds 300 NUL characters, and each becomes the phrase, so the text is far
        // too long for the card at 30sp.
        quote.setText(new String(new char[300]).replace("\0", "a long quote "));
        quote.requestLayout();
        idle();
        assertTrue(quote.getTextSize() < base);

        quote.setText("Short.");
        quote.requestLayout();
        idle();
        // A delta of zero requires the size to return exactly to the base, not just close to it.
        assertEquals(base, quote.getTextSize(), 0);
    }

    @Test
    public void shuffleJumpsToARandomCardAndCrossfades() throws Exception {
        open();
        MainFragment fragment = (MainFragment) screen(main);
        // nextInt always gives 5, so shuffle lands on page 5 whatever the bound.
        fragment.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 5;
            }
        };
        shadowOf(main).clickMenuItem(R.id.shuffle);
        // Page-change dispatch is off straight after the click; idling past the crossfade switches
        // it back on.
        assertFalse(fragment.pageScrollManager.dispatchEnabled);
        idleFor(1000);

        assertEquals(5, pager().getCurrentItem());
        assertEquals(5, MyColors.getSelectedIndex());
        assertTrue(fragment.pageScrollManager.dispatchEnabled);
    }

    @Test
    public void heartTogglesTheFavouriteAndFavouritesLetTheCardGo() throws Exception {
        open();
        // Kept so the test can show afterwards that the heart's icon was swapped.
        Drawable outline = card().favButton.getDrawable();
        click(card().favButton);
        assertTrue(favourite(1));
        assertNotSame(outline, card().favButton.getDrawable());

        // After tapRow(main, 3) the pager holds only the one favourite, as the count of 1 shows.
        tapRow(main, 3);
        assertEquals(1, pager().getAdapter().getCount());
        click(card().favButton);
        idleFor(1000);

        assertFalse(favourite(1));
        // Unfavouriting drops the card from this list once the removal finishes, and the empty
        // view takes its place.
        assertEquals(0, pager().getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() throws Exception {
        open();
        click(card().copyButton);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins quote and author with a plain hyphen, unlike the em dash shown on
        // the card.
        assertEquals("Well begun is half done. - Aristotle", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        List<View> shown = new ArrayList<>();
        // The confirmation must appear exactly once among the views of the activity's own window;
        // the cast holds because shown is an ArrayList.
        main.getWindow().getDecorView().findViewsWithText((ArrayList<View>) shown,
                context.getString(R.string.clipboard_message), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void shareOffersTheQuoteToOtherApps() throws Exception {
        open();
        click(card().shareButton);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser that wraps the send intent, so the text is read from the inner
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Well begun is half done. - Aristotle", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingPromptFromTheThirdOpenLaterThenRateHigh() throws Exception {
        // Two earlier opens are stored, so this launch is the third, which makes a rating due.
        preferences().edit().putInt("app_opened", 2).commit();
        open();
        selectPages(8);
        assertEquals(null, ratingDialog());
        selectPages(1);
        AlertDialog rate = ratingDialog();
        assertTrue(rate.isShowing());

        // The negative button postpones: the open count drops from 3 back to 2 and no rating is
        // due.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(rate.isShowing());
        assertEquals(2, preferences().getInt("app_opened", 0));
        assertFalse(RatingManager.getRatingDue());

        setStatic(RatingManager.class, "ratingDue", true);
        selectPages(1);
        rate = ratingDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars and then the neutral button lead to a second dialog, whose negative button
        // sets the rating preference to false and opens the store page.
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ratingDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertFalse(preferences().getBoolean("rating", true));
        assertEquals("market://details?id=com.cyranex.quotes", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptNeverAndRateLow() throws Exception {
        open();
        setStatic(RatingManager.class, "ratingDue", true);
        selectPages(9);
        // The positive button declines: rating becomes false and nothing stays due.
        ratingDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(preferences().getBoolean("rating", true));
        assertFalse(RatingManager.getRatingDue());

        setStatic(RatingManager.class, "ratingDue", true);
        selectPages(1);
        ((RatingBar) ratingDialog().findViewById(R.id.ratingBar)).setRating(3);
        ratingDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ratingDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void adsAndAnalyticsRunAndEachPageSelectionCountsAnImpression() throws Exception {
        open();
        selectPages(3);
        // One impression for each page selected; the first card shown at launch isn't counted, so
        // three selections give 3.
        assertEquals(3, getStatic(AdManager.class, "impressionCount"));
    }

    @Test
    public void pageScrollManagerPassesEventsOnOnlyWhileDispatchIsEnabled() {
        ViewPager viewPager = new ViewPager(context);
        PageScrollManager manager = new PageScrollManager(viewPager);
        final List<Integer> selected = new ArrayList<>();
        manager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        manager.setDispatchEnabled(false);
        // Dropped because dispatch is off; only page 4 reaches the listener.
        manager.onPageSelected(3);
        manager.setDispatchEnabled(true);
        manager.onPageSelected(4);
        assertEquals(java.util.Collections.singletonList(4), selected);
    }

    @Test
    public void ratingManagerCountsOneOpenPerProcessPostponesAndDeclines() throws Exception {
        // Each pass stands for one process start: sessionChecked is reset, then two opens are
        // recorded, yet the count rises by only one.
        for (int open = 1; open <= 3; open++) {
            setStatic(RatingManager.class, "sessionChecked", false);
            RatingManager.recordAppOpen(context);
            RatingManager.recordAppOpen(context);
            assertEquals(open, preferences().getInt("app_opened", 0));
            assertEquals(open == 3, RatingManager.getRatingDue());
        }
        // Postponing takes one off the count, 3 to 2, and clears the due flag.
        RatingManager.postponeRating(context);
        assertEquals(2, preferences().getInt("app_opened", 0));
        assertFalse(RatingManager.getRatingDue());

        RatingManager.declineRating(context);
        setStatic(RatingManager.class, "sessionChecked", false);
        RatingManager.recordAppOpen(context);
        // After declining, a new open still counts, back to 3, but no prompt becomes due.
        assertEquals(3, preferences().getInt("app_opened", 0));
        assertFalse(RatingManager.getRatingDue());
    }

    @Test
    public void gradientIndexCountsFromTheBaseAndWraps() {
        MyColors.getGradients();
        MyColors.setBaseIndex(2);
        // Base 2 plus position 7 is 9, and the expected 1 shows that the index wrapped past the
        // end of the gradient list.
        assertEquals(1, MyColors.getGradientIndex(7));
        MyColors.setSelectedIndex(5);
        MyColors.applySelection();
        // applySelection made the selected index 5 the new base, so position 0 now gives 5.
        assertEquals(5, MyColors.getGradientIndex(0));
    }
}
