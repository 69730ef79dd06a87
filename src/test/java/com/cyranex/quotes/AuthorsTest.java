package com.cyranex.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cyranex.fastscroller.FastScroller;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

public class AuthorsTest extends AppTestBase {

    MainActivity main;

    RecyclerView openAuthors() throws Exception {
        main = launch();
        tapRow(main, 2);
        return (RecyclerView) main.findViewById(R.id.recyclerview);
    }

    static void drag(FastScroller scroller, int action, float y) {
        long now = SystemClock.uptimeMillis();
        scroller.onTouchEvent(MotionEvent.obtain(now, now, action, 0, y, 0));
        idle();
    }

    @Test
    public void authorsAreListedOnceByNameWithTheirQuoteCounts() throws Exception {
        RecyclerView list = openAuthors();

        assertEquals(Arrays.asList("Aristotle", "Benjamin Franklin", "Confucius", "Lao Tzu", "Mark Twain",
                "Oscar Wilde", "Seneca"), rows(list, R.id.name));
        assertEquals(Collections.nCopies(7, "3"), rows(list, R.id.quotes_count));
        assertEquals("Authors", main.getTitle().toString());
    }

    @Test
    public void tappingAnAuthorOpensTheirQuotesOnTheBackStack() throws Exception {
        RecyclerView list = openAuthors();
        click(list.getChildAt(4));
        idleFor(300);

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("— Mark Twain", ((CardAdapter) pager.getAdapter()).findHolder(0).author.getText().toString());
        assertEquals("Mark Twain", main.getTitle().toString());
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        main.onBackPressed();
        idle();
        assertTrue(screen(main) instanceof AuthorsFragment);
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void scrollerJumpsTheListAndShowsTheSectionLetter() throws Exception {
        RecyclerView list = openAuthors();
        AuthorsFragment.MyStickyRecyclerHeadersAdapter adapter = ((AuthorsFragment) screen(main)).adapter;
        assertEquals('A', adapter.getSectionHeader(0));
        assertEquals('S', adapter.getSectionHeader(6));

        FastScroller scroller = (FastScroller) main.findViewById(R.id.fastscroller);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        drag(scroller, MotionEvent.ACTION_DOWN, scroller.getHeight());
        assertEquals(6, layout.findLastVisibleItemPosition());
        int first = layout.findFirstVisibleItemPosition();
        assertTrue(first > 0);
        assertEquals(String.valueOf(adapter.getSectionHeader(first)), text(scroller, com.cyranex.fastscroller.R.id.header_text));
        assertTrue(scroller.findViewById(com.cyranex.fastscroller.R.id.header_text).getWidth() > 0);
        View handle = scroller.findViewById(com.cyranex.fastscroller.R.id.fastscroller_handle);
        assertEquals((scroller.getHeight() - handle.getHeight()) * 6f / 7, handle.getY(), 1);

        drag(scroller, MotionEvent.ACTION_MOVE, 0);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertEquals("A", text(scroller, com.cyranex.fastscroller.R.id.header_text));
    }
}
