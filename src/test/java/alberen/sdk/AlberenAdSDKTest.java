/*
 * Checks that starting the SDK stores the served config, banners and creative files, and that
 * isAdReady is true only for a zone with a usable banner. It also checks that a newer cache stamp
 * wipes the creatives and tables. Each test begins from setUp, so the database and
 * AlberenConstants are already filled before any assertion. The helper ready asks readiness for a
 * zone at location "mid". The helper creativeFiles lists every creative path stored in the
 * database.
 */
package alberen.sdk;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.alberen.AlberenShakeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's start, readiness and cache wipe against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AlberenAdSDKTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is started before init so that the config and banners asserted below come
        // from it.
        AdStandIn.start();
        AdStandIn.init();
    }

    private boolean ready(String zoneId) {
        // A new AlberenAdSDK is made for each call. When the result is true, the chosen banner is
        // left in BannerDetail, which readyOnlyForAnActiveUnexpiredUncappedBannerOnDisk reads
        // right after the call.
        return new AlberenAdSDK().isAdReady(zoneId, app, "", "mid");
    }

    private static List<String> creativeFiles() {
        List<String> paths = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor c = Database.getInstance().getCreativeList()) {
            while (c.moveToNext()) paths.add(c.getString(c.getColumnIndex(Database.CREATIVE_FILE_PATH)));
        }
        return paths;
    }

    @Test
    public void initStoresTheConfigTheBannersAndTheirCreatives() {
        // The served config is applied (ab 10, against the start value 15).
        assertEquals("10", AlberenConstants.strAdToCloseAfter);
        assertTrue(AlberenConstants.ChangeBaseUrl, AlberenConstants.ChangeBaseUrl.endsWith("/aj"));
        assertTrue(AlberenConstants.ChangeRuntimeConfigURL.endsWith("/apc"));

        // Every own banner's creative is a file, the two native offers included.
        List<String> files = creativeFiles();
        // One stored row per creative. The count follows the banners the server serves, the two
        // native offers among them.
        assertEquals(6, files.size());
        // A non-zero length proves the creative was written to disk, not just that its path was
        // stored. The path is the failure message.
        for (String path : files) assertTrue(path, new File(path).length() > 0);
        try (Cursor offers = Database.getInstance().getnativeBannerDetail("native", "", "1")) {
            assertEquals(2, offers.getCount());
            offers.moveToFirst();
            assertEquals("Stand-in Offer One", offers.getString(offers.getColumnIndex(Database.NATIVE_TITLE)));
        }
        // The config turns shake ads on.
        Intent service = shadowOf(app).getNextStartedService();
        // getNextStartedService hands back the earliest start not yet read, so the shake service
        // must be the first service init started.
        assertEquals(AlberenShakeService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void readyOnlyForAnActiveUnexpiredUncappedBannerOnDisk() {
        assertTrue(ready("12"));
        // The true answer for zone 12 has left banner 1201 in BannerDetail.
        assertEquals("1201", BannerDetail.getInstance().getBannerId());
        assertFalse(ready("13"));
        assertFalse("native offers are no full-screen ads", ready("15"));

        // Expired.
        Database.getInstance().openDB().execSQL("update bannerdetail_6 set " + Database.IMAGE_EXPIRY_TIME
                + "=? where " + Database.IMAGE_ZONE_ID + "=?", new Object[] {"" + (System.currentTimeMillis() - 1000), "12"});
        // The expiry, written straight into bannerdetail_6 as one second in the past, alone turns
        // zone 12 from ready to not ready.
        assertFalse(ready("12"));
        // Session cap (20) used up.
        assertTrue(ready("11"));
        // Each updateBannerCounter call counts one showing of banner 1101. Twenty calls reach the
        // session cap of 20, so zone 11 is no longer ready.
        for (int i = 0; i < 20; i++) Database.getInstance().updateBannerCounter("1101", "11");
        assertFalse(ready("11"));
        // Creative no longer on disk.
        assertTrue(ready("16"));
        // This deletes the very file that readiness just chose. The delete must succeed for the
        // next check to mean anything.
        assertTrue(new File(BannerDetail.getInstance().getBannerPath()).delete());
        assertFalse(ready("16"));
    }

    @Test
    public void aNewerCacheStampWipesTheCreativesAndTables() {
        // The paths are captured before the wipe, because creativeFiles is empty after it.
        List<String> files = creativeFiles();
        assertTrue(ready("12"));
        // The served stamp (bw) is newer than the stored one: the server has asked for a wipe since the last.
        new CacheManager(app).updateCacheDeleteTime(1, "1");
        // Refetching and parsing the runtime config is what triggers the wipe. The stamp alone
        // deletes nothing.
        APC.getInstance().parseRuntimeConf(APC.getInstance().connectionforAPCURL(AlberenConstants.strRuntimeBaseURL));

        for (String path : files) assertFalse(path, new File(path).exists());
        // The table rows go along with the files, so zone 12 can no longer be ready.
        assertEquals(0, creativeFiles().size());
        assertFalse(ready("12"));
        try (Cursor offers = Database.getInstance().getnativeBannerDetail("native", "", "1")) {
            assertEquals(0, offers.getCount());
        }
    }
}
