/*
 * Robolectric tests for search: each test opens search from the menu, types a query and reads the
 * rows that the search fragment lists, then taps a row and checks the pager and title it leads to.
 * search() checks that the field is shown, sets its text and idles so the results refresh, then
 * returns the fragment's root view as the results list.
 */
package com.cyranex.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class SearchTest extends AppTestBase {

    MainActivity main;

    RecyclerView search(String text) {
        TextView field = (TextView) main.findViewById(R.id.search_edit_text);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText(text);
        idle();
        return (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("search").getView();
    }

    ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.view_pager);
    }

    @Test
    public void searchingQuotesShowsMatchesAndOpensTheOneTapped() throws Exception {
        main = launch();
        shadowOf(main).clickMenuItem(R.id.action_search);
        idle();
        // Matching ignores case, so the capitalised query finds know both at the start of a word
        // and inside knowledge.
        RecyclerView results = search("KNOW");
        assertEquals(Arrays.asList("Knowing yourself is the beginning of all wisdom.",
                "An investment in knowledge pays the best interest.",
                "Real knowledge is to know the extent of one's ignorance.",
                "Knowing others is wisdom, knowing yourself is enlightenment."), rows(results, R.id.quote));

        // The third row opens a pager holding only that quote, titled Quote.
        click(results.getChildAt(2));
        assertEquals(1, pager().getAdapter().getCount());
        assertEquals("Real knowledge is to know the extent of one's ignorance.",
                ((CardAdapter) pager().getAdapter()).findHolder(0).quoteText.getText().toString());
        assertEquals("Quote", main.getTitle().toString());

        // Back returns to the search results, still visible.
        main.onBackPressed();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("search").isVisible());
    }

    @Test
    public void searchingAuthorsOpensTheQuotesOfTheOneTapped() throws Exception {
        main = launch();
        tapRow(main, 2);
        shadowOf(main).clickMenuItem(R.id.action_search);
        idle();
        // After tapRow(main, 2) the results are author names, and a tap leads to that author's
        // quotes.
        RecyclerView results = search("twain");
        assertEquals(Collections.singletonList("Mark Twain"), rows(results, R.id.name));

        click(results.getChildAt(0));
        // Mark Twain's three quotes fill the pager, and the title becomes his name.
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("Mark Twain", main.getTitle().toString());
    }

    @Test
    public void emptyFieldShowsNothingAndMatchesIgnoreCaseWhereTheyOccur() throws Exception {
        main = launch();
        shadowOf(main).clickMenuItem(R.id.action_search);
        idle();
        // An empty query lists no rows rather than every quote.
        assertEquals(0, search("").getChildCount());

        RecyclerView results = search("WISDOM");
        Spanned quote = (Spanned) ((TextView) results.getChildAt(0).findViewById(R.id.quote)).getText();
        assertEquals("Knowing yourself is the beginning of all wisdom.", quote.toString());
        BackgroundColorSpan[] marks = quote.getSpans(0, quote.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        // The one highlight covers the lowercase wisdom where it occurs in the text, six
        // characters long.
        assertEquals(quote.toString().indexOf("wisdom"), quote.getSpanStart(marks[0]));
        assertEquals(quote.toString().indexOf("wisdom") + 6, quote.getSpanEnd(marks[0]));
        // Two quotes contain wisdom: this one and the Knowing others quote found by the first
        // test.
        assertEquals(2, results.getChildCount());
    }
}
