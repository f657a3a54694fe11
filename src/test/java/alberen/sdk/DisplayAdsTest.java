package alberen.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ads.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen ad (DisplayAds) and the in-view ad (customView) against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdStandIn.start();
        AdStandIn.init();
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
        new AlberenAdSDK().isAdReady(zoneId, app, "", "mid");
        Intent intent = new Intent(app, DisplayAds.class).putExtra("zoneId", zoneId).putExtra("adLocation", "mid");
        return Robolectric.buildActivity(DisplayAds.class, intent).setup().get();
    }

    private static View content(Activity ad) {
        return ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static View closeControl(Activity ad) {
        ArrayList<View> found = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(found, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String dayCount(String zoneId) {
        try (Cursor c = Database.getInstance().getZoneBanners(zoneId)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(Database.IMAGE_DAY_COUNTER));
        }
    }

    /** Asserts the tap sent the click tracking and opened the click URL in the browser. */
    private void assertClicked(Activity ad, int from, String bannerId) throws Exception {
        AdStandIn.hitsSince(from, "/ctrk/" + bannerId);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/click/" + bannerId));
    }

    @Test
    public void imageAdShowsTracksCountsAndOpensItsClick() throws Exception {
        int from = server.hits().size();
        DisplayAds ad = show("12");
        System.out.println("DBG events " + events + " path " + BannerDetail.getInstance().getBannerPath() + " exists " + new File(BannerDetail.getInstance().getBannerPath()).length() + " bmp " + android.graphics.BitmapFactory.decodeFile(BannerDetail.getInstance().getBannerPath()));
        screenshot(ad, "sdk-fullscreen-image");
        Bitmap shown = ((BitmapDrawable) ((ImageView) content(ad)).getDrawable()).getBitmap();
        assertEquals(480, shown.getHeight());
        AdStandIn.hitsSince(from, "/imp/1201");
        assertEquals("1", dayCount("12"));
        assertEquals(View.GONE, closeControl(ad).getVisibility());

        advance(3000);
        assertEquals(View.VISIBLE, closeControl(ad).getVisibility());
        content(ad).performClick();
        assertClicked(ad, from, "1201");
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
        player.setDuration(8000);
        player.getOnPreparedListener().onPrepared(null);
        for (int position : new int[] {2000, 4000, 6000}) {
            video.seekTo(position);
            advance(250);
        }
        advance(3000);
        assertEquals(View.VISIBLE, closeControl(ad).getVisibility());
        screenshot(ad, "sdk-fullscreen-video");
        player.getOnCompletionListener().onCompletion(null);
        AdStandIn.hitsSince(from, "/imp/1401", "/v/s/1401", "/v/q1/1401", "/v/mid/1401", "/v/q3/1401", "/v/c/1401");
        assertTrue(ad.isFinishing());
        assertEquals(List.of("started", "25", "50", "75", "skip", "finished"), events);
    }

    @Test
    public void webAdClosesOnItsControlAndAnEmptyZoneReportsAnError() throws Exception {
        DisplayAds ad = show("16");
        assertTrue(content(ad) instanceof WebView);
        advance(3000);
        closeControl(ad).performClick();
        assertTrue(ad.isFinishing());

        DisplayAds none = show("13");
        assertTrue(none.isFinishing());
        assertEquals(List.of("started", "skip", "close", "error"), events);
    }

    @Test
    public void customViewFillsTheLayoutTracksAndOpensItsClick() throws Exception {
        int from = server.hits().size();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        assertTrue(new AlberenAdSDK().isAdReady("11", host, "", "bottom"));
        new DisplayAds().customView(host, layout, "bottom", "");
        ImageView banner = (ImageView) layout.getChildAt(0);
        assertEquals(50, ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight());
        AdStandIn.hitsSince(from, "/imp/1101");
        assertEquals("1", dayCount("11"));
        banner.performClick();
        assertClicked(host, from, "1101");
        assertEquals(List.of("started", "click"), events);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
