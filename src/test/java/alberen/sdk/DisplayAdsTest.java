/*
 * Drives the DisplayAds activity and its customView method the way a host app does. Each test then
 * checks what reached the screen, the server's hit log and the callback listener. setUp registers
 * a listener that appends one word per callback to events, so each test compares the whole
 * callback order at its end. show calls isAdReady before launching the activity, while root,
 * content and closeControl walk the ad's view tree. Server hits are counted from the size of
 * server.hits() taken at the start of a test, so hits from setUp or earlier tests are not counted.
 */
package alberen.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.melterel.newsflick.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen ad (DisplayAds) and the in-view ad (customView) against the stand-in ad server.
 * Native graphics decodes the cached image files only when the test JVM opens java.io
 * (--add-opens java.base/java.io=ALL-UNNAMED in the pom's argLine); without it the image ads fail.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every callback in call order. It is rebuilt for each test because JUnit makes a
     * new instance per test.
     */
    private final List<String> events = new ArrayList<>();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdStandIn.start();
        AdStandIn.init();
        // The listener is set on a separate instance. The tests rely on DisplayAds reaching it
        // afterwards.
        new AlberenAdSDK().setCallbackListener(new AlberenAdSDK.AlberenCallbackListener() {
            public void onAdStarted() { events.add("started"); }
            public void onVideoView25() { events.add("25"); }
            public void onVideoView50() { events.add("50"); }
            public void onVideoView75() { events.add("75"); }
            public void onAdFinished() { events.add("finished"); }
            public void onClose() { events.add("close"); }
            public void onAdClick() { events.add("click"); }
            public void onSkipEnable() { events.add("skip"); }
            public void onErrorReceived() { events.add("error"); }
        });
    }

    /** Starts the ad as a host does: readiness first, then DisplayAds with the zone and "mid". */
    private DisplayAds show(String zoneId) {
        // The result is ignored, so show("13") exercises DisplayAds itself meeting a zone with no
        // ad.
        new AlberenAdSDK().isAdReady(zoneId, app, "", "mid");
        Intent intent = new Intent(app, DisplayAds.class).putExtra("zoneId", zoneId).putExtra("adLocation", "mid");
        // setup() runs create, start and resume, so the ad is on screen when this returns.
        return Robolectric.buildActivity(DisplayAds.class, intent).setup().get();
    }

    private static ViewGroup root(Activity ad) {
        // The first child of the content frame is the ad's root layout.
        return (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The creative's view, the first in the ad's window. */
    private static View content(Activity ad) {
        return root(ad).getChildAt(0);
    }

    private static View closeControl(Activity ad) {
        ViewGroup root = root(ad);
        for (int i = 0; i < root.getChildCount(); i++) {
            // The close control is found by its content description rather than its position. If
            // no child has "close", the test fails.
            if ("close".equals(root.getChildAt(i).getContentDescription())) return root.getChildAt(i);
        }
        throw new AssertionError("no close control");
    }

    private static String dayCount(String zoneId) {
        try (Cursor c = Database.getInstance().getZoneBanners(zoneId)) {
            // Reads the first banner row of the zone, where the per-day show counter is kept.
            c.moveToFirst();
            return c.getString(c.getColumnIndex(Database.IMAGE_DAY_COUNTER));
        }
    }

    /** Asserts the impression and then the tap's click tracking were sent and the click URL opened in the browser. */
    private void assertClicked(int from, String bannerId) throws Exception {
        // Only the hits for this banner since from are compared, and they must be exactly the
        // impression followed by the click tracking.
        assertEquals(List.of("/imp/" + bannerId, "/ctrk/" + bannerId), AdStandIn.hits(from, bannerId, 2));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent's URL must end with the banner's click path.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/click/" + bannerId));
    }

    @Test
    public void imageAdShowsTracksCountsAndOpensItsClick() throws Exception {
        int from = server.hits().size();
        DisplayAds ad = show("12");
        assertEquals(List.of("started"), events);
        Bitmap shown = ((BitmapDrawable) ((ImageView) content(ad)).getDrawable()).getBitmap();
        // The shown bitmap must be the decoded creative, which is 480 pixels high.
        assertEquals(480, shown.getHeight());
        assertEquals(List.of("/imp/1201"), AdStandIn.hits(from, "1201", 1));
        // One showing raises the day counter of zone 12 from nothing to "1".
        assertEquals("1", dayCount("12"));
        // The close control starts hidden.
        assertEquals(View.GONE, closeControl(ad).getVisibility());

        // After 3000 ms of idle time the close control is visible, and the "skip" callback fires
        // at the same moment.
        TestSupport.idleFor(3000);
        assertEquals(View.VISIBLE, closeControl(ad).getVisibility());
        TestSupport.screenshot(ad, "sdk-fullscreen-image");
        content(ad).performClick();
        assertClicked(from, "1201");
        // A tap on the creative both opens the click URL and finishes the ad.
        assertTrue(ad.isFinishing());
        assertEquals(List.of("started", "skip", "click"), events);
    }

    @Test
    public void videoAdReportsEachQuartileAndFinishes() throws Exception {
        int from = server.hits().size();
        DisplayAds ad = show("14");
        VideoView video = (VideoView) content(ad);
        ShadowVideoView player = shadowOf(video);
        assertTrue(player.getVideoPath().endsWith(".mp4"));
        // With a duration of 8000 ms, the quartiles fall at 2000, 4000 and 6000 ms.
        player.setDuration(8000);
        // Calling onPrepared by hand stands for the player becoming ready, which sends the start
        // hit "/v/s".
        player.getOnPreparedListener().onPrepared(null);
        for (int position : new int[] {2000, 4000, 6000}) {
            // Each seek lands exactly on a quartile. The 250 ms idle that follows lets the ad
            // notice the new position before the next seek.
            video.seekTo(position);
            TestSupport.idleFor(250);
        }
        // The seeks used 750 ms, so the close timer ends during this wait, after the "75"
        // callback.
        TestSupport.idleFor(3000);
        assertEquals(View.VISIBLE, closeControl(ad).getVisibility());
        TestSupport.screenshot(ad, "sdk-fullscreen-video");
        // Completion sends "/v/c" and finishes the ad without a tap.
        player.getOnCompletionListener().onCompletion(null);
        // One tracking thread sends the hits in the order of the events.
        assertEquals(List.of("/imp/1401", "/v/s/1401", "/v/q1/1401", "/v/mid/1401", "/v/q3/1401", "/v/c/1401"),
                AdStandIn.hits(from, "1401", 6));
        assertTrue(ad.isFinishing());
        // "skip" follows "75" because the close timer ran out after the last seek.
        assertEquals(List.of("started", "25", "50", "75", "skip", "finished"), events);
    }

    @Test
    public void webAdClosesOnItsControlAndAnEmptyZoneReportsAnError() throws Exception {
        DisplayAds ad = show("16");
        assertTrue(content(ad) instanceof WebView);
        TestSupport.idleFor(3000);
        // The web ad is closed through its control only after the 3000 ms wait has shown it.
        closeControl(ad).performClick();
        assertTrue(ad.isFinishing());

        // Zone 13 has no ad, so the activity finishes at once.
        DisplayAds none = show("13");
        assertTrue(none.isFinishing());
        // "started", "skip" and "close" come from the web ad. The empty zone adds only "error",
        // with no "started".
        assertEquals(List.of("started", "skip", "close", "error"), events);
    }

    @Test
    public void customViewFillsTheLayoutTracksAndOpensItsClick() throws Exception {
        int from = server.hits().size();
        // A plain activity hosts the banner, because customView needs no ad activity of its own.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        // Readiness is asked at "bottom", the same location customView is given next.
        assertTrue(new AlberenAdSDK().isAdReady("11", host, "", "bottom"));
        // customView puts the banner into the given layout as its first child.
        new DisplayAds().customView(host, layout, "bottom", "");
        ImageView banner = (ImageView) layout.getChildAt(0);
        // The 50 pixel height shows the banner creative was decoded, not a full-screen one.
        assertEquals(50, ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight());
        assertEquals(List.of("/imp/1101"), AdStandIn.hits(from, "1101", 1));
        assertEquals("1", dayCount("11"));
        banner.performClick();
        assertClicked(from, "1101");
        // The in-view ad reports no "skip", since it has no close timer.
        assertEquals(List.of("started", "click"), events);
    }
}
