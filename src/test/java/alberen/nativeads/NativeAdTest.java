package alberen.nativeads;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import alberen.sdk.AdStandIn;
import com.melterel.newsflick.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import alberen.sdk.AlberenConstants;
import alberen.sdk.Database;
import standin.ads.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native offer wall and the static offer API, against the two offers of stand-in zone 15. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    private AdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AdStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Set after start(), which sets "pub-test"; the expected paths carry pId=pub-native.
        AlberenConstants.strPublisherId = "pub-native";
    }

    @Test
    public void offerWallListsShowsAndOpensTheOffers() throws Exception {
        // no offers stored: none listed, but the opportunity is reported
        NativeAd empty = Robolectric.buildActivity(NativeAd.class).setup().get();
        assertEquals(View.GONE, TestSupport.find(empty.getWindow().getDecorView(), ListView.class).getVisibility());
        assertEquals("No Offer Avaliable", ((TextView) empty.findViewById(4)).getText().toString());
        // Reported on another thread, so the test polls for the hit. The zid parameter is empty
        // here.
        TestSupport.waitFor("the opportunity hit", () -> hit("/track/opportunity?pId=pub-native&rea=nativeFullScreenAd&zid="));

        // Fetches and stores the offers and waits for the SDK worker thread, so the second
        // activity finds both offers.
        AdStandIn.init();
        NativeAd wall = Robolectric.buildActivity(NativeAd.class).setup().get();
        ListView list = TestSupport.find(wall.getWindow().getDecorView(), ListView.class);
        // Polled, because the rows appear only once the list is filled.
        TestSupport.waitFor("both rows", () -> list.getChildCount() == 2);
        // Only printed for inspection; no assertion depends on it.
        System.out.println("screen: " + TestSupport.screenshot(wall, "native-offer-wall"));
        for (String text : Arrays.asList("Stand-in Offer One", "A quick install", "\u2605 4.5", "Install", "+10")) {
            ArrayList<View> shown = new ArrayList<>();
            // Android's text lookup matches any view whose text contains the string, ignoring
            // case. A partial string like "+10" is therefore enough.
            list.getChildAt(0).findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
            assertFalse(text, shown.isEmpty());
        }
        // Each offer's impression path ends in its banner id, 1501 and 1502.
        TestSupport.waitFor("the impressions", () -> hit("/imp/1501") && hit("/imp/1502"));
        // One showing of the wall raises each stored offer's day counter to 1.
        assertEquals("[1, 1]", column(Database.IMAGE_DAY_COUNTER).toString());

        // offer two installed: only offer one is listed; a tap opens it with an order id
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.standin.offertwo";
        // Installing offer two's package in the shadow package manager makes getNativeAds leave it
        // out.
        shadowOf(app.getPackageManager()).installPackage(installed);
        List<Map<String, Object>> offers = NativeAd.getNativeAds();
        assertEquals(1, offers.size());
        assertEquals("Install and open the app to earn 10 coins.", offers.get(0).get("description"));
        // Row 0 is still offer one, as the first-row text checks showed. The click opens a VIEW
        // intent, not an app screen.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The order id is 36 characters of hex digits and dashes, the text form of a UUID.
        assertTrue(opened.getDataString(), opened.getDataString().matches(
                "http://127\\.0\\.0\\.1:" + server.port() + "/click/1501\\?o=[0-9a-f-]{36}"));
        // Only the clicked offer, which is the first row, moves to pending.
        assertEquals("[pending, active]", column(Database.NATIVE_STATUS).toString());

        NativeAd.sendEventTracking("42");
        TestSupport.waitFor("the event hit", () -> hit("/track/event?pId=pub-native&eventId=42"));
    }

    /**
     * Exact path match including the query string, so parameter order matters.
     */
    private boolean hit(String hit) {
        return server.hits().contains(hit);
    }

    /** The column of the stored offers, in row order. */
    private static List<String> column(String name) {
        List<String> values = new ArrayList<>();
        Cursor cursor = Database.getInstance().getnativeBannerDetail("native", "", "1");
        while (cursor.moveToNext()) values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        // Closed after reading, so repeated calls in one test leave no open cursor.
        cursor.close();
        return values;
    }
}
