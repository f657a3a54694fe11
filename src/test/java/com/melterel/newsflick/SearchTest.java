package com.melterel.newsflick;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melterel.newsflick.Activites.HomeActivity;
import com.melterel.newsflick.Activites.StoryDetailsActivityViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The search job: toolbar action, query, results overlay, a tap opens the story pager; close and Back. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private HomeActivity home;
    private FrameLayout overlay;

    @Before
    public void setUp() throws Exception {
        TestSupport.newsServer();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        overlay = home.findViewById(R.id.containerViewSearch);
        home.findViewById(R.id.overlayFrameLayout).performClick(); // the first-run help, tapped away
        TestSupport.waitFor("the search action", () -> home.findViewById(R.id.action_search) != null);
    }

    /** As a user: the toolbar's search action, type the query, the keyboard's search key. */
    private void search(String query) {
        home.findViewById(R.id.action_search).performClick();
        View searchView = home.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, searchView.getVisibility());
        EditText field = TestSupport.find(searchView, EditText.class);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private RecyclerView waitForResults(int count) throws Exception {
        TestSupport.waitFor(count + " results", () -> {
            RecyclerView list = overlay.findViewById(R.id.recycler_view_search);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.getChildCount() > 0;
        });
        return overlay.findViewById(R.id.recycler_view_search);
    }

    /** A finger down and up on the middle of the row at this position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void searchListsResultsAndOpensTheTappedStory() throws Exception {
        search("city");
        waitForResults(1);

        // A second search while the overlay is open replaces its results.
        search("new");
        RecyclerView list = waitForResults(4);
        assertEquals(1, overlay.getChildCount());
        System.out.println("screen: " + TestSupport.screenshot(home, "search-results"));

        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("2024-06-01 10:05", TestSupport.text(row, R.id.dateTV));
        assertEquals("Leaders meet for the climate summit", TestSupport.text(row, R.id.nameTV));
        assertEquals("Heads of government gathered in Geneva to agree on new targets for cutting emissions.",
                TestSupport.text(row, R.id.intotxtTV));
        // Each result's channel title is cached under its story id.
        assertEquals("World", home.getSharedPreferences("TitleSharedPref", Context.MODE_PRIVATE).getString("102", null));

        // A tap opens the story pager once, at that result, with every result to page through.
        tap(list, 1);
        Intent story = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryDetailsActivityViewPager.class.getName(), story.getComponent().getClassName());
        assertEquals(Arrays.asList("102", "103", "105", "106"), story.getStringArrayListExtra("storyId"));
        assertEquals(1, story.getIntExtra("position", -1));
        assertEquals("World", story.getStringExtra("channelName"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The close button removes the overlay.
        overlay.findViewById(R.id.buttonClose).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());

        // So does Back, and the screen stays.
        search("monsoon");
        waitForResults(1);
        View decor = home.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());
        assertFalse(home.isFinishing());

        // A search closed before its results arrive leaves the screen as it is.
        SharedPreferences titles = home.getSharedPreferences("TitleSharedPref", Context.MODE_PRIVATE);
        titles.edit().clear().commit();
        search("monsoon");
        overlay.findViewById(R.id.buttonClose).performClick();
        TestSupport.waitFor("the results", () -> titles.contains("101"));
        assertEquals(0, overlay.getChildCount());
    }
}
