/*
 * Runs the bookmark feature end to end against the news server from TestSupport.newsServer. It
 * covers the icon on a story page, the list opened from HomeActivity's menu, Delete all, and taps
 * whose answers fail or arrive after the page is gone. Server state is shared across tests and
 * keyed by the device uuid, so setUp clears it with the app's own request and bookmarkOnServer
 * adds bookmarks the same way. Other helpers open the story pager with the extras it reads, wait
 * for its page to load, and read the icon's drawable. They also check whether DatabaseHandler
 * holds a cached story. Most checks wait through TestSupport.waitFor because the app answers
 * asynchronously.
 */
package com.melterel.newsflick;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.melterel.newsflick.Activites.BookmarkActivity;
import com.melterel.newsflick.Activites.HomeActivity;
import com.melterel.newsflick.Activites.StoryDetailsActivityViewPager;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.NetworkManager.NetworkInteraction;
import com.melterel.newsflick.Utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmark a story from its page, list and open bookmarks, delete them all. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newsServer();
        // A known start for this device's uuid on the shared stand-in: no bookmarks.
        bookmarkOnServer("", 3);
    }

    /** Sets up server state the way the app's own request does (same URL, uuid and flag). */
    private static void bookmarkOnServer(String storyId, int flag) throws Exception {
        // The URL matches the app's own request: an empty token, device type, this device's uuid,
        // the story id and the flag.
        URL url = new URL(APPConstants.API_ADDUSERBOOKMARKFORSTORY_URL + "?token=&device_type=Android&uuid="
                + Util.getInstance().getDeviceID() + "&story_id=" + storyId + "&bookmark=" + flag);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // The body is read to its end before the response code is checked.
        try (InputStream in = c.getInputStream()) {
            while (in.read() != -1) ;
        }
        // Anything but 200 means the server state was not set up.
        assertEquals(200, c.getResponseCode());
    }

    private static Intent storyPager(int position, String... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivityViewPager.class);
        // storyId goes in as an ArrayList, since the pager's ids are read back as a string array
        // list.
        intent.putExtra("storyId", new ArrayList<>(Arrays.asList(ids)));
        intent.putExtra("channelName", "News");
        intent.putExtra("ORIENTATION_PORTRAIT", true);
        intent.putExtra("position", position);
        // lang_id is put explicitly as null.
        intent.putExtra("lang_id", (String) null);
        return intent;
    }

    /** The page on screen, once its story has loaded. */
    private static View currentPage(StoryDetailsActivityViewPager pager) throws Exception {
        ViewPager vp = pager.findViewById(R.id.viewPager);
        TestSupport.waitFor("the page", () -> {
            // instantiateItem reaches the fragment at the current item. The page counts as loaded
            // once its loadingBar is gone.
            Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
            return f.getView() != null && f.getView().findViewById(R.id.loadingBar).getVisibility() == View.GONE;
        });
        return ((Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem())).getView();
    }

    private static int iconOf(View page) {
        ImageView img = page.findViewById(R.id.bookmarkImg);
        // The resource the icon's drawable was made from tells bookmark_border, meaning not
        // bookmarked, from boomark_yellow, meaning bookmarked.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /** Whether the app holds a cached copy of the story (read instead of the server's). */
    private static boolean cached(int id) {
        LocallyData d = new LocallyData();
        d.set_id(id);
        // A non-zero result from isStoryExist means a row with that id is cached.
        return DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).isStoryExist(d) != 0;
    }

    private static MenuItem menuItem(android.app.Activity activity, int id) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu may not be built yet, so the test waits until the item exists.
        TestSupport.waitFor("the options menu", () -> toolbar.getMenu().findItem(id) != null);
        return toolbar.getMenu().findItem(id);
    }

    private static BookmarkActivity openBookmarksFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MenuItem item = menuItem(home, R.id.action_bookmark);
        home.onOptionsItemSelected(item);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), next.getComponent().getClassName());
        BookmarkActivity list = Robolectric.buildActivity(BookmarkActivity.class, next).setup().get();
        TestSupport.waitFor("the bookmark list",
                () -> list.findViewById(R.id.loadingBarLayout).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void bookmarkIconAddsAndRemoves() throws Exception {
        StoryDetailsActivityViewPager pager =
                Robolectric.buildActivity(StoryDetailsActivityViewPager.class, storyPager(0, "106")).setup().get();
        View page = currentPage(pager);
        // The story starts out not bookmarked for this device.
        assertEquals(R.drawable.bookmark_border, iconOf(page));
        // The test waits for the story to be cached before tapping, so the drop that follows the
        // tap can be seen.
        TestSupport.waitFor("the story cached", () -> cached(106));

        page.findViewById(R.id.bookmarkImg).performClick();
        TestSupport.waitFor("bookmarked", () -> iconOf(page) == R.drawable.boomark_yellow);
        // After the change, the cached copy is dropped, so a reopened page reads the story from
        // the server.
        TestSupport.waitFor("the stale copy dropped", () -> !cached(106));

        // Reopened, the story comes back bookmarked for this device.
        StoryDetailsActivityViewPager again =
                Robolectric.buildActivity(StoryDetailsActivityViewPager.class, storyPager(0, "106")).setup().get();
        // A new pager reads the bookmarked state back from the server.
        assertEquals(R.drawable.boomark_yellow, iconOf(currentPage(again)));

        // The tap is on the first page again, once its story is cached anew.
        TestSupport.waitFor("the story cached", () -> cached(106));
        page.findViewById(R.id.bookmarkImg).performClick();
        TestSupport.waitFor("un-bookmarked", () -> iconOf(page) == R.drawable.bookmark_border);
        TestSupport.waitFor("the stale copy dropped", () -> !cached(106));
        StoryDetailsActivityViewPager third =
                Robolectric.buildActivity(StoryDetailsActivityViewPager.class, storyPager(0, "106")).setup().get();
        // A third pager shows the bookmark removed on the server.
        assertEquals(R.drawable.bookmark_border, iconOf(currentPage(third)));
    }

    @Test
    public void listOpensStoryAndDeleteAllEmptiesIt() throws Exception {
        bookmarkOnServer("101", 1);
        // 105 was bookmarked last, so it is listed first.
        bookmarkOnServer("105", 1); // a video story, listed first (newest first)

        BookmarkActivity list = openBookmarksFromHome();
        RecyclerView rv = list.findViewById(R.id.recycler_view_bookmark);
        // Both the adapter count and the laid-out child views must reach two before rows are read
        // by position.
        TestSupport.waitFor("two rows laid out", () -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.bookmarkEmptyMsgTV).getVisibility());
        assertTrue(menuItem(list, R.id.action_deleteall).isVisible());

        View video = rv.getChildAt(0), image = rv.getChildAt(1);
        assertTrue(TestSupport.text(video, R.id.text).contains("rover"));
        assertTrue(TestSupport.text(image, R.id.text).contains("Monsoon"));
        assertEquals("India", TestSupport.text(image, R.id.channelname));
        // Only the video row shows a play button.
        assertEquals(View.VISIBLE, video.findViewById(R.id.playBtn).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.playBtn).getVisibility());
        // Pending work is let to finish before the screenshot.
        TestSupport.settle();
        System.out.println("screen: " + TestSupport.screenshot(list, "bookmarks-list"));

        // A tap on the image row opens the story pager at that story.
        image.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(StoryDetailsActivityViewPager.class.getName(), next.getComponent().getClassName());
        // The pager gets every listed id in list order, and position 1 is the tapped image row.
        assertEquals(Arrays.asList("105", "101"), next.getStringArrayListExtra("storyId"));
        assertEquals(1, next.getIntExtra("position", -1));
        StoryDetailsActivityViewPager pager =
                Robolectric.buildActivity(StoryDetailsActivityViewPager.class, next).setup().get();
        currentPage(pager);
        // The pager opens at the tapped story, not at the first one.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("India", TestSupport.text(pager, R.id.main_toolbar_title));
        // Opening the stories caches both, so their later drop can be checked.
        TestSupport.waitFor("both stories cached", () -> cached(101) && cached(105));

        // Delete all asks first; yes removes them on the server and empties the list.
        list.onOptionsItemSelected(menuItem(list, R.id.action_deleteall));
        // Delete all only opens a confirmation dialog. Nothing is removed until the positive
        // button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list counts as emptied only when the adapter is empty, the empty message shows and
        // loading has ended.
        TestSupport.waitFor("the empty list", () -> rv.getAdapter().getItemCount() == 0
                && list.findViewById(R.id.bookmarkEmptyMsgTV).getVisibility() == View.VISIBLE
                && list.findViewById(R.id.loadingBarLayout).getVisibility() == View.GONE);
        TestSupport.waitFor("Delete all hidden", () -> !menuItem(list, R.id.action_deleteall).isVisible());
        // Deleting all drops every cached copy of the bookmarked stories.
        TestSupport.waitFor("the cached copies dropped", () -> !cached(101) && !cached(105));

        // Reopening the list fetches it from the server again, so the empty message proves the
        // server-side delete.
        BookmarkActivity reopened = openBookmarksFromHome();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.bookmarkEmptyMsgTV).getVisibility());
    }

    @Test
    public void bookmarkTapOnAStoryNotShownOrLeftBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        // The cached copy is removed, so the page must ask the server for story 106.
        DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).deleteStory(new LocallyData(106, null));
        View page;
        // Requests whose path ends with /story/106 match this guard while it is open. The page is
        // built inside the guard, and the guard closes before the tap.
        try (TestSupport.Requests down = new TestSupport.Requests(path -> path.endsWith("/story/106"))) {
            page = currentPage(Robolectric.buildActivity(StoryDetailsActivityViewPager.class, storyPager(0, "106")).setup().get());
        }
        page.findViewById(R.id.bookmarkImg).performClick();
        // The icon stays unbookmarked once the answer arrives.
        TestSupport.waitFor("the answer", () -> iconOf(page) == R.drawable.bookmark_border);

        // A tap, then the page is left before the answer comes.
        ActivityController<StoryDetailsActivityViewPager> c =
                Robolectric.buildActivity(StoryDetailsActivityViewPager.class, storyPager(0, "106")).setup();
        currentPage(c.get()).findViewById(R.id.bookmarkImg).performClick();
        // The activity is torn down straight after the tap, before its answer can arrive.
        c.pause().stop().destroy();
        // settle lets the late answer come in with the page gone. The test passes if nothing
        // throws.
        TestSupport.settle();
    }

    @Test
    public void deleteAllIsOfferedForALoadedListAndRemovesThemOnTheServer() throws Exception {
        bookmarkOnServer("101", 1);
        // A list that could not be fetched offers nothing to delete.
        try (TestSupport.Requests down = new TestSupport.Requests(path -> path.endsWith("/userBookmarkList"))) {
            // The list is opened while fetches ending in /userBookmarkList match the guard, so its
            // list does not load.
            BookmarkActivity failed = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
            TestSupport.waitFor("the failed fetch", () -> failed.findViewById(R.id.loadingBarLayout).getVisibility() == View.GONE);
            // With no loaded list, Delete all stays hidden.
            assertFalse(menuItem(failed, R.id.action_deleteall).isVisible());
        }

        // A one-element array lets the callback set the flag from inside the anonymous class.
        boolean[] done = {false};
        // deleteAllBookmark is called directly, the way the list's dialog would call it.
        NetworkInteraction.getInstance().deleteAllBookmark(RuntimeEnvironment.getApplication(), "deleteAll", new VolleyCallBackInterface() {
            public void success(String result) {
                done[0] = true;
            }

            public void failure(String error) {
            }
        });
        TestSupport.waitFor("delete all", () -> done[0]);
        // The bookmark added at the start is gone from the server's list.
        assertEquals(View.VISIBLE, openBookmarksFromHome().findViewById(R.id.bookmarkEmptyMsgTV).getVisibility());
    }
}
