/*
 * Drives HomeActivity through Robolectric with screen qualifiers of 360 by 720 dp. Each test
 * starts the activity with launch(), which marks the help overlay as seen and then waits until the
 * feed is filled. It then checks the feed rows, the drawer menu, the channel screens, the language
 * switch, the back handling or the cached offline pages. The helpers find views only after they
 * have been laid out: row() scrolls a position into view, and drawerItem() searches the drawer's
 * laid-out rows. frames() and shot() advance the main looper so that animations and image loads
 * finish, and shot() then takes screenshots. Shared preferences and the DatabaseHandler singleton
 * carry state from one launch to the next within a test.
 */
package com.melterel.newsflick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.melterel.newsflick.Activites.HomeActivity;
import com.melterel.newsflick.Activites.StoryDetailsActivityViewPager;
import com.melterel.newsflick.Activites.YouTubePlayerViewActivity;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.Fragments.ChannelsFragment;
import com.melterel.newsflick.Fragments.HomeFragment;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home feed, channel drawer, channel feed, language switch, first run and back, each run
 * through HomeActivity as Android starts it, against the stand-in news server (English stories
 * 101-106, Hindi 201-205; channels 11 India, 12 World, 13 Tech).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HomeFeedTest {

    /**
     * Application context used for preferences, the database and Picasso.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.newsServer();
    }

    @Test
    public void homeFeedListsBannersPairRowAndSingleStories() throws Exception {
        // launch(null) starts the activity with no intent extras, which gives the home feed rather
        // than a channel.
        HomeActivity home = launch(null);
        shot(home, "home-feed");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof HomeFragment);
        assertEquals(View.GONE, home.findViewById(R.id.frameLayout).getVisibility());
        assertEquals("NewsFlicks", TestSupport.text(home, R.id.main_toolbar_title));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The feed has five adapter items even though six stories exist, because the third row
        // holds two stories.
        assertEquals(5, list.getAdapter().getItemCount()); // 2 banners, the pair row, 2 single rows
        assertEquals("India", TestSupport.text(row(list, 0), R.id.channelname));
        assertEquals("World", TestSupport.text(row(list, 1), R.id.channelname));
        View pair = row(list, 2);
        assertEquals("Explainer: how the new trade pact works", TestSupport.text(pair, R.id.text));
        assertEquals("Tech", TestSupport.text(pair, R.id.channelname2));
        assertEquals("Launch day, as seen from the mission inbox", TestSupport.text(pair, R.id.text2));
        View video = row(list, 3);
        assertEquals("Watch: the new rover's first test drive", TestSupport.text(video, R.id.text));
        assertEquals(View.VISIBLE, video.findViewById(R.id.playBtn).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.playBtn).getVisibility());
        SharedPreferences titles = app.getSharedPreferences("TitleSharedPref", Context.MODE_PRIVATE);
        String[] channelOf = {"India", "World", "World", "Tech", "Tech", "India"};
        // TitleSharedPref maps each story id, as a string, to its channel name. For example, i = 0
        // reads key "101" and expects "India".
        for (int i = 0; i < 6; i++) assertEquals(channelOf[i], titles.getString(String.valueOf(101 + i), null));

        // The right-hand story of the pair row opens as itself: story 104, Tech, template T3.
        row(list, 2).findViewById(R.id.thumbnail2).performClick();
        Intent story = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryDetailsActivityViewPager.class.getName(), story.getComponent().getClassName());
        assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106"), story.getStringArrayListExtra("storyId"));
        // Position 3 is the index of "104" in the id list 101 to 106. This proves that the
        // right-hand story opens as itself and not as the row's left-hand story.
        assertEquals(3, story.getIntExtra("position", -1));
        assertEquals("Tech", story.getStringExtra("channelName"));
        assertEquals("T3", story.getStringExtra("templateName"));

        row(list, 3).findViewById(R.id.thumbnail).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubePlayerViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", player.getStringExtra("videoURL"));

        // Turned to landscape, the feed opens its stories in landscape.
        Configuration land = new Configuration(home.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The changed configuration is passed straight to onConfigurationChanged. The extra is
        // read with a default of true, so a missing extra also fails the check.
        home.onConfigurationChanged(land);
        row(list, 2).findViewById(R.id.thumbnail2).performClick();
        assertFalse(shadowOf(home).getNextStartedActivity().getBooleanExtra("ORIENTATION_PORTRAIT", true));
    }

    @Test
    public void drawerListsMenuChannelsWithTheirOwnIconsAndKeepsNotificationChoices() throws Exception {
        // World was switched off before; channel 99 is no longer in the menu.
        basic().edit().putString("NOTIFICATION_CHANNEL_LIST", "[{\"id\":\"12\",\"name\":\"World\",\"icon\":\"images/channel-world.png\",\"notificationON\":0},"
                + "{\"id\":\"99\",\"name\":\"Gone\",\"icon\":\"\",\"notificationON\":0}]").commit();
        // Only the last icon is in the memory cache, so it arrives before the others.
        String[] icons = {"images/channel-india.png", "images/channel-world.png", "images/channel-tech.png"};
        // A one-element array lets the anonymous callback record success.
        final boolean[] cached = {false};
        // fetch() loads the Tech icon into Picasso's cache without showing it.
        Picasso.with(app).load(APPConstants.API_URL + icons[2]).fetch(new com.squareup.picasso.Callback() {
            public void onSuccess() { cached[0] = true; }
            public void onError() { }
        });
        TestSupport.waitFor("the cached icon", () -> cached[0]);
        // Evicting the India and World icons leaves only Tech cached, so the icons arrive out of
        // order. This checks that each icon still ends up on its own menu item.
        Picasso.with(app).invalidate(APPConstants.API_URL + icons[0]);
        Picasso.with(app).invalidate(APPConstants.API_URL + icons[1]);

        HomeActivity home = launch(null);
        Menu menu = drawerMenu(home);
        // The menu holds four items: the header item and three channels.
        TestSupport.waitFor("the icons", () -> menu.size() == 4 && menu.getItem(1).getIcon() != null
                && menu.getItem(2).getIcon() != null && menu.getItem(3).getIcon() != null);
        // The first item is the header entry with id -1, and openFromDrawer uses that id for the
        // home feed.
        assertEquals(-1, menu.getItem(0).getItemId());
        assertEquals("newsflicks", menu.getItem(0).getTitle().toString());
        int[] ids = {11, 12, 13};
        String[] names = {"India", "World", "Tech"};
        for (int i = 0; i < 3; i++) {
            assertEquals(ids[i], menu.getItem(i + 1).getItemId());
            assertEquals(names[i], menu.getItem(i + 1).getTitle().toString());
            // Compares the centre pixel of the icon downloaded directly with the centre pixel of
            // the menu item's icon. The channel name labels the assertion that fails.
            assertEquals(names[i], color(download(icons[i])), color(menu.getItem(i + 1).getIcon()));
        }

        // The channel list is stored after launch, so the test waits until channel 99, which is
        // absent from the menu, has been dropped.
        TestSupport.waitFor("the stored channel list", () -> !basic().getString("NOTIFICATION_CHANNEL_LIST", "").contains("99"));
        JSONArray stored = new JSONArray(basic().getString("NOTIFICATION_CHANNEL_LIST", null));
        assertEquals(3, stored.length());
        // World keeps the 0 it was given earlier. India and Tech, which had no stored entry, come
        // out as 1.
        int[] on = {1, 0, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(ids[i]), stored.getJSONObject(i).getString("id"));
            assertEquals(on[i], stored.getJSONObject(i).getInt("notificationON"));
        }
    }

    @Test
    public void channelOpensFromACardLabelAndFromTheDrawer() throws Exception {
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // Deleting stories 102 and 103 lets the later check prove that opening the World channel
        // stores them again.
        for (int id : new int[]{102, 103}) db.deleteStory(new LocallyData(id, null));
        HomeActivity home = launch(null);
        RecyclerView feed = home.findViewById(R.id.recycler_view);
        row(feed, 0).findViewById(R.id.channelname).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Row 0 is the India banner, so tapping its channel label passes channelID 11.
        assertEquals(11, next.getIntExtra("channelID", -1));
        // The intent is launched as a separate HomeActivity, while the original home instance
        // stays in use for the drawer steps below.
        HomeActivity india = launch(next);
        assertTrue(india.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof ChannelsFragment);
        assertEquals("India", TestSupport.text(india, R.id.main_toolbar_title));
        RecyclerView indiaList = india.findViewById(R.id.recycler_view);
        assertEquals(2, indiaList.getAdapter().getItemCount());
        assertEquals("New metro line opens to commuters", TestSupport.text(row(indiaList, 1), R.id.text));

        openFromDrawer(home, 12);
        // openDrawer was called with animation off, but the closing slide runs on frames, so
        // frames() must run before isDrawerOpen can read false.
        frames(home); // the drawer slides shut
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("World", TestSupport.text(home, R.id.main_toolbar_title));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("World", TestSupport.text(row(list, 0), R.id.channelname));
        assertEquals("Explainer: how the new trade pact works", TestSupport.text(row(list, 1), R.id.text));
        // The channel's stories are stored for offline reading.
        TestSupport.waitFor("the stories stored", () -> db.isStoryExist(new LocallyData(102, null)) == 1
                && db.isStoryExist(new LocallyData(103, null)) == 1);
        shot(home, "channel-feed");

        // The drawer's first item leads back to the home feed.
        openFromDrawer(home, -1);
        assertEquals("NewsFlicks", TestSupport.text(home, R.id.main_toolbar_title));
        // Going back to the home feed restores the five-item feed.
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void otherLanguageReloadsDrawerAndFeedAndIsUsedFromTheNextLaunchOn() throws Exception {
        HomeActivity home = launch(null);
        Menu options = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertFalse(options.findItem(R.id.action_english).isVisible());
        assertTrue(options.findItem(R.id.action_hindi).isVisible());
        home.onOptionsItemSelected(options.findItem(R.id.action_hindi));
        waitForHindi(home);
        assertEquals(APPConstants.HINDI_LOCALE, basic().getInt(APPConstants.LANG_ID, 0));
        assertTrue(options.findItem(R.id.action_english).isVisible());
        assertFalse(options.findItem(R.id.action_hindi).isVisible());
        assertEquals("बुकमार्क्स", options.findItem(R.id.action_bookmark).getTitle().toString());
        shot(home, "hindi-feed");

        // A new process starts with the constant's initial value; the first requests use the saved
        // language.
        APPConstants.CURRENT_LOCALE = APPConstants.ENGLISH_LOCALE;
        waitForHindi(launch(null));
    }

    @Test
    public void helpOverlayShowsOnceAndBackClosesDrawerThenConfirmsExit() throws Exception {
        // This test builds the activity directly instead of calling launch(), so the overlay flag
        // is not preset and the overlay appears.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View overlay = home.findViewById(R.id.overlayFrameLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // A second instance must not show the overlay, which shows that the click on the first
        // instance saved its dismissal.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.overlayFrameLayout).getVisibility());
        waitForFeed(again);

        DrawerLayout drawer = again.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer, and the activity keeps running.
        again.onBackPressed();
        frames(again); // the drawer slides shut
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(again.isFinishing());
        again.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.confirmmsg), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's action runs through the main looper, so idling the looper lets it
        // finish the activity before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());

        HomeActivity channel = launch(new Intent(app, HomeActivity.class).putExtra("channelID", 13));
        channel.onBackPressed();
        // A channel screen finishes on its first back press, with no confirmation dialog.
        assertTrue(channel.isFinishing());
    }

    @Test
    public void withTheServerDownFeedDrawerAndChannelComeFromTheirCachedPages() throws Exception {
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // Removing the cached home page, menu page and channel 13 page means that the pages read
        // offline must be the ones written by the online run below.
        for (int id : new int[]{APPConstants.HOME_PAGE_ID, APPConstants.CHANNAL_MENU_ID, 13}) db.deleteStory(new LocallyData(id, null));
        HomeActivity online = launch(null);
        TestSupport.waitFor("the drawer", () -> drawerMenu(online).size() == 4);
        openFromDrawer(online, 13);
        TestSupport.waitFor("the cached pages", () -> db.getStoryByChannelID(APPConstants.HOME_PAGE_ID).get_json() != null
                && db.getStoryByChannelID(APPConstants.CHANNAL_MENU_ID).get_json() != null
                && db.getStoryByChannelID(13).get_json() != null);

        // Every path under /v1/mobile/ is matched while the block runs, and down.asked collects
        // the paths requested. Try-with-resources closes it at the end of the block, so the
        // condition covers only the offline checks.
        try (TestSupport.Requests down = new TestSupport.Requests(path -> path.startsWith("/v1/mobile/"))) {
            HomeActivity offline = launch(null);
            // Five items, the same count as online, come from the cached home page.
            assertEquals(5, ((RecyclerView) offline.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            Menu menu = drawerMenu(offline);
            TestSupport.waitFor("the cached drawer", () -> menu.size() == 4);
            assertEquals("Tech", menu.findItem(13).getTitle().toString());
            openFromDrawer(offline, 13);
            assertEquals("Tech", TestSupport.text(offline, R.id.main_toolbar_title));
            RecyclerView list = offline.findViewById(R.id.recycler_view);
            assertEquals("Launch day, as seen from the mission inbox", TestSupport.text(row(list, 0), R.id.text));
            assertEquals("Watch: the new rover's first test drive", TestSupport.text(row(list, 1), R.id.text));
            // The app still asked for every endpoint before falling back to its cache.
            assertTrue(down.asked.containsAll(Arrays.asList("/v1/mobile/homepage", "/v1/mobile/menu", "/v1/mobile/homepage/13")));
        }
    }

    // ---------------------------------------------------------------------------------------------

    private SharedPreferences basic() {
        return app.getSharedPreferences("BASIC", Context.MODE_PRIVATE);
    }

    /** Starts HomeActivity (help overlay already seen) and waits for its feed. */
    private HomeActivity launch(Intent intent) throws Exception {
        // commit() writes the flag at once, before the activity reads it in setup(), so the
        // overlay never covers the feed.
        app.getSharedPreferences("NewsFlicksOverlayImage", Context.MODE_PRIVATE).edit().putBoolean("showOverlayHomePage", false).commit();
        // A null intent gives the home feed. An intent with a channelID extra gives that channel's
        // screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitForFeed(home);
        return home;
    }

    private static void waitForFeed(HomeActivity home) throws Exception {
        TestSupport.waitFor("the feed", () -> {
            RecyclerView list = home.findViewById(R.id.recycler_view);
            // The feed counts as ready only when the adapter has items and both frame layouts are
            // hidden. The layouts are checked as well because the adapter can fill before they are
            // hidden.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                    && home.findViewById(R.id.frameLayout).getVisibility() == View.GONE
                    && home.findViewById(R.id.frameLayoutSecond).getVisibility() == View.GONE;
        });
    }

    /** The Hindi drawer, feed and title. */
    private static void waitForHindi(HomeActivity home) throws Exception {
        Menu menu = drawerMenu(home);
        TestSupport.waitFor("the Hindi drawer and feed", () -> {
            RecyclerView list = home.findViewById(R.id.recycler_view);
            // Ready means four drawer items, channel 11 titled in Hindi, the second frame layout
            // hidden and four feed items.
            return menu.size() == 4 && "भारत".equals(String.valueOf(menu.findItem(11).getTitle()))
                    && home.findViewById(R.id.frameLayoutSecond).getVisibility() == View.GONE
                    && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        });
        assertEquals("न्यूज़फ्लिक्स", menu.getItem(0).getTitle().toString());
        assertEquals("न्यूज़फ्लिक्स", TestSupport.text(home, R.id.main_toolbar_title));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals("भारत", TestSupport.text(row(list, 0), R.id.channelname));
        assertEquals("समझिए: नया व्यापार समझौता कैसे काम करेगा", TestSupport.text(row(list, 2), R.id.text));
    }

    private static Menu drawerMenu(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /** Opens the drawer, taps the item and waits for the feed it shows (-1 home, else a channel). */
    private static void openFromDrawer(HomeActivity home, int channelId) throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer's rows exist only after layout, so the test waits for the row before clicking
        // it. drawerItem is called again because the first lookup keeps no result.
        TestSupport.waitFor("the drawer item", () -> drawerItem(home.findViewById(R.id.nav_view), channelId) != null);
        drawerItem(home.findViewById(R.id.nav_view), channelId).performClick();
        TestSupport.waitFor("the channel feed", () -> {
            RecyclerView list = home.findViewById(R.id.recycler_view);
            Object shown = home.getSupportFragmentManager().findFragmentById(R.id.containerView);
            // Id -1 must show HomeFragment, and any other id must show ChannelsFragment.
            return (channelId == -1 ? shown instanceof HomeFragment : shown instanceof ChannelsFragment)
                    && list != null && list.getAdapter() != null
                    && home.findViewById(R.id.frameLayoutSecond).getVisibility() == View.GONE;
        });
    }

    /** The drawer's row of menu item id, among the rows of its menu list. */
    private static View drawerItem(View drawer, int id) {
        RecyclerView rows = TestSupport.find(drawer, RecyclerView.class);
        // Only laid-out children are scanned, so a row outside the visible area yields null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof MenuView.ItemView && ((MenuView.ItemView) row).getItemData().getItemId() == id) return row;
        }
        return null;
    }

    /** The row at the adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition is null until the scrolled row has been laid out, hence
        // the wait.
        TestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The colour in the middle of the drawable (the stand-in's images are one colour each). */
    private static int color(Drawable d) {
        // The drawable is scaled into an 8 by 8 bitmap, and the pixel at (4, 4) is read from its
        // middle.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        return b.getPixel(4, 4);
    }

    private static Drawable download(String path) throws IOException {
        try (InputStream in = new URL(APPConstants.API_URL + path).openStream()) {
            // The decoded bitmap is wrapped without resources, and drawing it needs no density
            // scaling for the centre-pixel comparison.
            return new android.graphics.drawable.BitmapDrawable(null, BitmapFactory.decodeStream(in));
        }
    }

    /** Draws a second of frames, as the screen would, so that view animations run to their end. */
    private static void frames(HomeActivity home) {
        // The bitmap is the same size as the configured 360 by 720 dp screen.
        Bitmap b = Bitmap.createBitmap(360, 720, Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms each advance the looper by 960 ms, close to one second.
        for (int i = 0; i < 60; i++) {
            TestSupport.idleFor(16);
            home.getWindow().getDecorView().draw(new Canvas(b));
        }
    }

    /** Screenshot of the top of the list, once the images have arrived and the animations ended. */
    private static void shot(HomeActivity home, String name) throws Exception {
        ((RecyclerView) home.findViewById(R.id.recycler_view)).scrollToPosition(0);
        // Ten rounds of a 100 ms real sleep and 200 ms of looper time give image loads on other
        // threads a second of real time and the main looper two seconds.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            TestSupport.idleFor(200);
        }
        TestSupport.screenshot(home, name);
    }
}
