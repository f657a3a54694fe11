/*
 * Opens the story pager the ways the app does (Util.callStoryDetails, a tap on a home feed card, a
 * push Intent, a related story) and checks each story template: T1 content lists with text, image,
 * video and related rows, T2 web pages in a scroll view, and T3 inboxes. The helpers wait on state
 * rather than on time. page finds the fragment for a story id once its loading bar is gone, row
 * and card scroll an item into view, and vote listens on the Volley RequestQueue for the feedback
 * reply before polling the server's counts through server. Caching goes through DatabaseHandler;
 * tests rewrite the cached JSON to see what an opening reads.
 */
package com.melterel.newsflick;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import com.melterel.newsflick.Activites.HomeActivity;
import com.melterel.newsflick.Activites.StoryDetailsActivityViewPager;
import com.melterel.newsflick.Activites.YouTubePlayerViewActivity;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading stories: the story pager opened as the app opens it, each story template
 * against the stand-in news server, related stories, votes, share, video, push and the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPagerTest {

    @Before
    public void setUp() {
        // Each test gets the news server from TestSupport.newsServer before any screen is built.
        TestSupport.newsServer();
    }

    /** The pager that Util.callStoryDetails starts from a screen of the app. */
    private static StoryDetailsActivityViewPager open(String... ids) {
        // A plain Activity serves as the starting screen; Robolectric records the started Intent
        // instead of launching it, so pager picks it up and builds the activity itself.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        Util.callStoryDetails(from, new ArrayList<>(Arrays.asList(ids)), "Top", true, false, 0, null, null);
        return pager(shadowOf(from).getNextStartedActivity());
    }

    private static StoryDetailsActivityViewPager pager(Intent intent) {
        // The target is checked before building, so a wrong destination shows up here rather than
        // inside setup.
        assertEquals(StoryDetailsActivityViewPager.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StoryDetailsActivityViewPager.class, intent).setup().get();
    }

    /** The page of story id, once its story is shown. */
    private static View page(StoryDetailsActivityViewPager pager, String id) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals, yet
        // must hand out the view it finds.
        View[] page = new View[1];
        TestSupport.waitFor("story " + id, () -> {
            // Fragments are scanned on every poll because the ViewPager creates and drops them as
            // pages change; a page counts only when its storyID argument matches and its
            // loadingBar is GONE.
            for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                if (v != null && id.equals(f.getArguments().getString("storyID"))
                        && v.findViewById(R.id.loadingBar).getVisibility() == GONE) page[0] = v;
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Row pos of a story list, scrolled into view. */
    private static View row(ListView list, int pos) throws Exception {
        TestSupport.waitFor("row " + pos, () -> {
            // setSelection is repeated on each poll because the ListView only has views for
            // visible positions after a layout pass. The child index is the position minus the
            // first visible one: position 2 with first visible 1 is child 1.
            list.setSelection(pos);
            return list.getChildAt(pos - list.getFirstVisiblePosition()) != null;
        });
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static String html(View v, int id) {
        // The HTML last passed to loadDataWithBaseURL on that WebView, as its Robolectric shadow
        // recorded it.
        return shadowOf((WebView) v.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /** likes, dislikes and this device's vote as the stand-in holds them. */
    private static String[] server(String id) throws Exception {
        // Asks the story API directly with language 1 and this device's id, so my_feedback is this
        // device's vote.
        URL url = new URL(APPConstants.API_STORY_URL + "/" + id + "?lang_id=1&uuid=" + Util.getInstance().getDeviceID());
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter makes the Scanner return the whole body as one token. The result
            // holds likes, dislikes and my_feedback as strings at indexes 0, 1 and 2.
            JSONObject f = new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("response").getJSONObject("story_feedbacks");
            return new String[]{f.getString("likes"), f.getString("dislikes"), f.getString("my_feedback")};
        }
    }

    /**
     * Taps like or dislike and waits for the stand-in to hold the vote and for the app to have its
     * reply, as a person waits for the counts; returns the stand-in's counts.
     */
    private static String[] vote(View bar, int button, String vote, String id) throws Exception {
        // Set from Volley's finished-request callback, which fires for any request; only a URL
        // starting with the feedback endpoint flips it, and |= keeps it true once seen.
        boolean[] replied = new boolean[1];
        RequestQueue.RequestFinishedListener<Object> reply =
                r -> replied[0] |= r.getUrl().startsWith(APPConstants.API_ADDUSERFEEDBACKFORSTORY_URL);
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        // Registered before the click so a quick reply is not missed, and removed in finally so it
        // does not stay on the shared queue after this call.
        queue.addRequestFinishedListener(reply);
        try {
            bar.findViewById(button).performClick();
            TestSupport.waitFor("the reply to vote " + vote + " on " + id, () -> replied[0]);
        } finally {
            queue.removeRequestFinishedListener(reply);
        }
        String[][] held = new String[1][];
        // Polls until index 2 (my_feedback) equals the vote, "1" for like and "0" for dislike as
        // the tests pass them; held keeps the last reply for the count checks.
        TestSupport.waitFor("vote " + vote + " on " + id, () -> vote.equals((held[0] = server(id))[2]));
        // The bar's shown like and dislike counts must equal the server's likes and dislikes.
        assertEquals(held[0][0], TestSupport.text(bar, R.id.yesssTV));
        assertEquals(held[0][1], TestSupport.text(bar, R.id.noooTV));
        return held[0];
    }

    /** Waits until the list binds row pos afresh with the stand-in's counts (the answer is applied). */
    private static void applied(ListView list, int pos, String[] counts) throws Exception {
        TestSupport.waitFor("the counts applied", () -> {
            // With a null convertView the adapter binds a new row, so the check sees the adapter's
            // current data rather than the row already on screen.
            View fresh = list.getAdapter().getView(pos, null, list);
            return counts[0].equals(TestSupport.text(fresh, R.id.yesssTV)) && counts[1].equals(TestSupport.text(fresh, R.id.noooTV));
        });
    }

    /** Card pos of the home feed, scrolled into view. */
    private static View card(HomeActivity home, int pos) throws Exception {
        RecyclerView feed = home.findViewById(R.id.recycler_view);
        TestSupport.waitFor("card " + pos, () -> {
            // Not ready until the adapter exists and has more than pos items; scrollToPosition
            // then lets the RecyclerView lay out that card so its holder can be found.
            if (feed.getAdapter() == null || feed.getAdapter().getItemCount() <= pos) return false;
            feed.scrollToPosition(pos);
            return feed.findViewHolderForAdapterPosition(pos) != null;
        });
        return feed.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void pagerOpensAtTheTappedCardAndShowsThePageTitle() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Card 1 of the feed is story 102; the pager receives the 6 feed stories and opens at
        // index 1.
        card(home, 1).findViewById(R.id.thumbnail).performClick();

        StoryDetailsActivityViewPager pager = pager(shadowOf(home).getNextStartedActivity());
        ViewPager pages = pager.findViewById(R.id.viewPager);
        TextView title = pager.findViewById(R.id.main_toolbar_title);
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        page(pager, "102");
        // The toolbar shows the channel of the current story, World for 102.
        assertEquals("World", title.getText().toString());

        // A swipe to the first story shows its channel title.
        pages.setCurrentItem(0);
        page(pager, "101");
        // The title changes after the swipe, so it is waited for rather than read at once.
        TestSupport.waitFor("the India title", () -> "India".equals(title.getText().toString()));
    }

    @Test
    public void contentStoryShowsTextImagesVideoAndRelatedStory() throws Exception {
        StoryDetailsActivityViewPager pager = open("105");
        View page = page(pager, "105");
        ListView list = page.findViewById(R.id.recycler_view_story);
        assertEquals(VISIBLE, list.getVisibility());
        // The T1 layout shows the list and hides the scroll view that the web page template uses.
        assertEquals(GONE, page.findViewById(R.id.parentScroll).getVisibility());
        // Story 105 has 3 rows: a video row, an image row and the related-story row, as the checks
        // below show.
        assertEquals(3, list.getCount());

        View video = row(list, 0);
        assertTrue(html(video, R.id.text1).contains("The test drive"));
        assertEquals(VISIBLE, video.findViewById(R.id.videoViewLayout).getVisibility());
        assertEquals(VISIBLE, video.findViewById(R.id.iv_yt_logo).getVisibility());
        assertEquals(GONE, video.findViewById(R.id.thumbnail).getVisibility());

        View image = row(list, 1);
        assertTrue(html(image, R.id.text2).contains("robotic arm"));
        assertEquals(GONE, image.findViewById(R.id.iv_yt_logo).getVisibility());
        ImageView picture = image.findViewById(R.id.thumbnail);
        // The picture arrives after loading, so the wait is for a BitmapDrawable rather than for
        // any drawable.
        TestSupport.waitFor("the image", () -> picture.getDrawable() instanceof BitmapDrawable);

        View related = row(list, 2);
        assertEquals("Launch day, as seen from the mission inbox", TestSupport.text(related, R.id.text));
        assertEquals("Tech", TestSupport.text(related, R.id.channelname));
        // Scrolled back to the top so the screenshot shows the first row.
        list.setSelection(0);
        TestSupport.settle();
        System.out.println("screen: " + TestSupport.screenshot(pager, "story-T1"));
    }

    @Test
    public void contentTypePicksWebPageOrInbox() throws Exception {
        // content as a string: the web page, one related story and the like bar
        StoryDetailsActivityViewPager web = open("103");
        View page = page(web, "103");
        // Content given as a string sends story 103 down the web page path: the list is hidden and
        // the WebView loads a page URL built from BASIC_URL and the story id.
        assertEquals(GONE, page.findViewById(R.id.recycler_view_story).getVisibility());
        assertEquals("http://" + APPConstants.BASIC_URL + "/pages/103.html",
                shadowOf((WebView) page.findViewById(R.id.iframewebview1)).getLastLoadedUrl());
        assertEquals("Leaders meet for the climate summit", TestSupport.text(page, R.id.text));
        assertEquals("World", TestSupport.text(page, R.id.channelname));
        assertEquals(VISIBLE, page.findViewById(R.id.likedislikeLayout).getVisibility());
        // At the end of the page the bottom share row takes the floating one's place.
        ScrollView scroll = page.findViewById(R.id.parentScroll);
        assertEquals(VISIBLE, scroll.getVisibility());
        // scrollTo needs the laid-out height; before layout getHeight is 0.
        TestSupport.waitFor("the page laid out", () -> scroll.getHeight() > 0);
        // Puts the bottom of the content at the bottom of the viewport: content 3000 high and
        // viewport 800 gives y 2200, the furthest position.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        assertEquals(VISIBLE, page.findViewById(R.id.sharebottonlayout).getVisibility());
        assertEquals(GONE, page.findViewById(R.id.shareLayout).getVisibility());
        TestSupport.settle();
        System.out.println("screen: " + TestSupport.screenshot(web, "story-T2"));

        // content as an object: the inbox
        StoryDetailsActivityViewPager email = open("104");
        ListView list = page(email, "104").findViewById(R.id.recycler_view_story);
        View inbox = row(list, 0);
        assertEquals("Inbox", TestSupport.text(inbox, R.id.inboxTV));
        assertEquals("mission.control@launch.example", TestSupport.text(inbox, R.id.emailTV));
        ListView mails = inbox.findViewById(R.id.listView);
        // Three mails for story 104; row also scrolls this inner list into view.
        assertEquals(3, mails.getCount());
        View first = row(mails, 0);
        assertEquals("Flight Director", TestSupport.text(first, R.id.from_name));
        assertEquals("Weather is go for launch", TestSupport.text(first, R.id.subject));
        TestSupport.settle();
        System.out.println("screen: " + TestSupport.screenshot(email, "story-T3"));
    }

    @Test
    public void relatedStoryOpensInANewPager() throws Exception {
        // T1: the related row after the content
        StoryDetailsActivityViewPager content = open("101");
        ListView list = page(content, "101").findViewById(R.id.recycler_view_story);
        // Gives the view, position 2 and id 2, as a tap on the related row would.
        list.performItemClick(row(list, 2), 2, 2);
        StoryDetailsActivityViewPager related = pager(shadowOf(content).getNextStartedActivity());
        // The related story opens in a new pager that holds only that one story.
        assertEquals(1, ((ViewPager) related.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(VISIBLE, page(related, "106").findViewById(R.id.recycler_view_story).getVisibility());
        // The title is found through the decor view and shows the related story's channel.
        assertEquals("India", TestSupport.text(related.getWindow().getDecorView(), R.id.main_toolbar_title));

        // T2: the related story under the page
        StoryDetailsActivityViewPager web = open("103");
        // In T2 the related story sits in linearLayoutmugshot below the page; tapping it starts a
        // pager with story 102 alone.
        page(web, "103").findViewById(R.id.linearLayoutmugshot).performClick();
        assertEquals(Arrays.asList("102"), shadowOf(web).getNextStartedActivity().getStringArrayListExtra("storyId"));

        // T3: the related row under the inbox
        StoryDetailsActivityViewPager email = open("104");
        ListView rows = page(email, "104").findViewById(R.id.recycler_view_story);
        // Row 1 under the inbox is the related story, 105.
        rows.performItemClick(row(rows, 1), 1, 1);
        assertEquals(Arrays.asList("105"), shadowOf(email).getNextStartedActivity().getStringArrayListExtra("storyId"));
    }

    @Test
    public void votesReachTheServerAndTheShownCountsFollow() throws Exception {
        // T1: the like bar of the related row; a like, then a dislike
        ListView list = page(open("101"), "101").findViewById(R.id.recycler_view_story);
        // The returned counts feed applied, which waits until a freshly bound row 2 shows them
        // too.
        String[] counts = vote(row(list, 2), R.id.likeImageView, "1", "101");
        applied(list, 2, counts);
        // Switching to dislike is checked against the server and the bar only.
        vote(row(list, 2), R.id.dislikeImageView, "0", "101");

        // T3: a dislike, a like, a dislike, each moving the other count back
        ListView email = page(open("104"), "104").findViewById(R.id.recycler_view_story);
        // Each tap waits for its reply and for the applied counts before the next, so each vote
        // starts from counts the list has already taken in.
        counts = vote(row(email, 1), R.id.dislikeImageView, "0", "104");
        applied(email, 1, counts);
        counts = vote(row(email, 1), R.id.likeImageView, "1", "104");
        applied(email, 1, counts);
        vote(row(email, 1), R.id.dislikeImageView, "0", "104");
    }

    @Test
    public void t2VoteBarStartsEachTapFromTheLastOne() throws Exception {
        // story 103 from the home feed: the bar under the page shows the loaded counts
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Card 2 is story 103, a T2 page opened from the feed rather than through open.
        card(home, 2).findViewById(R.id.thumbnail).performClick();
        View web = page(pager(shadowOf(home).getNextStartedActivity()), "103");
        // The server's counts before any vote; the bar must start from them.
        String[] loaded = server("103");
        assertEquals(loaded[0], TestSupport.text(web, R.id.yesssTV));
        assertEquals(loaded[1], TestSupport.text(web, R.id.noooTV));
        // Three votes in turn, each waiting for its reply, check that every tap starts from the
        // counts the previous one left.
        vote(web, R.id.likeImageView, "1", "103");
        vote(web, R.id.dislikeImageView, "0", "103");
        vote(web, R.id.likeImageView, "1", "103");
    }

    @Test
    public void shareSendsTheStoryUrl() throws Exception {
        StoryDetailsActivityViewPager pager = open("101");
        View page = page(pager, "101");
        String url = APPConstants.SHARE_URL + "pages/101.html";
        // Two activities that accept ACTION_SEND with text/plain are registered, so the share has
        // more than one target.
        ShadowPackageManager apps = shadowOf(pager.getPackageManager());
        for (String app : new String[]{"com.whatsapp", "com.example.mail"}) {
            ComponentName c = new ComponentName(app, app + ".Send");
            apps.addActivityIfNotPresent(c);
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addDataType("text/plain");
            apps.addIntentFilterForActivity(c, send);
        }

        // the floating bar's share button: two apps take text, so the chooser opens
        page.findViewById(R.id.fab).performClick();
        assertEquals(VISIBLE, page.findViewById(R.id.linearLayoutshare).getVisibility());
        page.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send Intent in EXTRA_INTENT; its text is SHARE_URL followed by
        // pages/101.html.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // the bottom row's WhatsApp button sends to WhatsApp
        page.findViewById(R.id.whatsappBtnLayout).performClick();
        // The started Intent again carries the send Intent in EXTRA_INTENT, this time limited to
        // the com.whatsapp package.
        Intent sent = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(url, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoRowAndCardPlayTheirVideo() throws Exception {
        // the story 105 card of the home feed
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Card 3 is story 105; its card starts the player directly.
        card(home, 3).findViewById(R.id.thumbnail).performClick();
        Intent fromCard = shadowOf(home).getNextStartedActivity();

        // the video row of story 105
        StoryDetailsActivityViewPager pager = open("105");
        ListView list = page(pager, "105").findViewById(R.id.recycler_view_story);
        row(list, 0).findViewById(R.id.videoViewLayout).performClick();
        Intent play = shadowOf(pager).getNextStartedActivity();
        // The card and the video row must both start YouTubePlayerViewActivity with the same video
        // id.
        for (Intent i : new Intent[]{fromCard, play}) {
            assertEquals(YouTubePlayerViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("M7lc1UVf-VE", i.getStringExtra("videoURL"));
        }

        YouTubePlayerViewActivity video = Robolectric.buildActivity(YouTubePlayerViewActivity.class, play).setup().get();
        WebView player = video.findViewById(R.id.webView);
        // The player page is the HTML that Util.getHTML builds for that id.
        assertEquals(Util.getInstance().getHTML("M7lc1UVf-VE"), shadowOf(player).getLastLoadDataWithBaseURL().data);
        System.out.println("screen: " + TestSupport.screenshot(video, "video"));
    }

    @Test
    public void pushOpensItsStory() throws Exception {
        // Extras as a MoEngage push carries them: show_story yes for story 104 with template T3
        // and parent Tech. HomeActivity must start the pager without any tap.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("push_from", "moengage").putExtra("show_story", "yes").putExtra("story_id", "104")
                .putExtra("lang_id", "1").putExtra("parent_name", "Tech").putExtra("template_code", "T3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        StoryDetailsActivityViewPager pager = pager(shadowOf(home).getNextStartedActivity());
        View page = page(pager, "104");
        assertEquals("Tech", TestSupport.text(pager.getWindow().getDecorView(), R.id.main_toolbar_title));
        assertEquals("Inbox", TestSupport.text(row((ListView) page.findViewById(R.id.recycler_view_story), 0), R.id.inboxTV));
    }

    @Test
    public void cachedStoryOpensFromTheCache() throws Exception {
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        LocallyData story = new LocallyData(106, null);
        // Deleted first, so the first opening has to fetch story 106 and write it to the cache.
        db.deleteStory(story);
        page(open("106"), "106");
        TestSupport.waitFor("the story cached", () -> db.isStoryExist(story) == 1);

        // A changed cached copy is what the next opening shows.
        String json = db.getStoryByChannelID(106).get_json();
        // Text swapped in the cached JSON; the second opening showing "Kept offline" proves it
        // read the cache.
        db.addOrUpdateStories(new LocallyData(106, json.replace("Airport to city", "Kept offline")));
        ListView list = page(open("106"), "106").findViewById(R.id.recycler_view_story);
        assertTrue(html(row(list, 0), R.id.text1).contains("Kept offline"));
    }

    /** Caches story id as the server sends it, with the given image names replaced. */
    private static void cacheWith(int id, String... images) throws Exception {
        // Opens the story once so the app caches it, then rewrites the cached JSON pair by pair:
        // an even index is the name to find and the next is its replacement. Example: ("a.png",
        // "b.png?|4096") turns a.png into b.png?|4096.
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        page(open(String.valueOf(id)), String.valueOf(id));
        TestSupport.waitFor("the story cached", () -> db.isStoryExist(new LocallyData(id, null)) == 1);
        String json = db.getStoryByChannelID(id).get_json();
        for (int i = 0; i < images.length; i += 2) json = json.replace(images[i], images[i + 1]);
        db.addOrUpdateStories(new LocallyData(id, json));
    }

    @Test
    public void tallImagesAreSplitInTheirOwnRows() throws Exception {
        // Heights above the texture limit (2048) in the URLs; none.jpg is not on the server.
        cacheWith(102, "story-102-1.png", "tall-1.png?|4096", "story-102-2.png", "tall-2.png?|4096");
        // Story 101's image becomes a tall image that cannot be fetched, for the retry check
        // below.
        cacheWith(101, "story-101-1.png", "none.jpg?|4096");
        // Opened with try-with-resources so it closes when the block ends; its asked list is what
        // the retry check counts.
        try (TestSupport.Requests requests = new TestSupport.Requests(path -> false)) {
            ListView list = page(open("102"), "102").findViewById(R.id.recycler_view_story);
            View first = row(list, 0), second = row(list, 1);
            // Both rows of 102 hold its two tall images, and each shows slices in thumbnail6 once
            // they are decoded.
            for (View r : new View[]{first, second}) {
                TestSupport.waitFor("the slices", () -> ((ImageView) r.findViewById(R.id.thumbnail6)).getDrawable() != null);
                assertEquals(VISIBLE, r.findViewById(R.id.thumbnail6).getVisibility());
            }
            // Reused for a story's normal image, the row drops the slices.
            ListView plain = page(open("106"), "106").findViewById(R.id.recycler_view_story);
            // The row first, from story 102, is handed as convertView to story 106's adapter, so a
            // sliced row is reused; thumbnail2 must end GONE.
            assertEquals(GONE, plain.getAdapter().getView(0, first, plain).findViewById(R.id.thumbnail2).getVisibility());

            // A missing tall image is asked for a few times, then no more.
            row(page(open("101"), "101").findViewById(R.id.recycler_view_story), 1);
            int[] seen = new int[2];
            // Two windows of about one second each (20 rounds of a 50 ms sleep plus 50 ms of
            // idling). The count after the first must be above zero and unchanged after the
            // second, so the asking has stopped.
            for (int k = 0; k < 2; k++) {
                for (int i = 0; i < 20; i++) {
                    // The real sleep lets background threads move on, and idleFor lets the main
                    // looper run posted work.
                    Thread.sleep(50);
                    TestSupport.idleFor(50);
                }
                seen[k] = Collections.frequency(requests.asked, "/images/none.jpg");
            }
            assertTrue(seen[0] > 0);
            assertEquals(seen[0], seen[1]);
        } finally {
            // Removes the rewritten cache entries for 101 and 102 even when an assertion fails.
            for (int id : new int[]{101, 102}) DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).deleteStory(new LocallyData(id, null));
        }
    }

    @Test
    public void unknownStoryShowsTheMessageAndCloses() throws Exception {
        // The server has no story 999; the pager must show the toast and finish itself.
        StoryDetailsActivityViewPager pager = open("999");
        TestSupport.waitFor("the page to close", pager::isFinishing);
        assertEquals("This story is not available", ShadowToast.getTextOfLatestToast());
    }
}
