/*
 * Feeds a hand-written ad response through AJ.parseCreative and Database.insertBannerDetail, then
 * reads back what each zone stored. Zone 21 holds two own image banners, zone 23 a mediation video
 * and zone 24 an own video. The expected rows show which fields each banner keeps and where each
 * lands.
 */
package alberen.sdk;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The ad response's branches: which zone each banner lands in and that each keeps its own fields. */
@RunWith(RobolectricTestRunner.class)
public class AdResponseTest {

    /**
     * %1$s is filled with the banner id, so every click-tracking and video-start URL ends with its
     * own banner's id. Only the "s" and "c" video lists have entries.
     */
    private static final String SNT = "'snt':{'lg':[],'ctra':['http://h/ctrk/%1$s'],"
            + "'vd':{'s':['http://h/v/s/%1$s'],'f':[],'m':[],'t':[],'c':['http://h/v/c/%1$s']}}";

    /** Each stored banner of the zone as "id height log-urls click-tracking video-start weight campaign-50 campaign-250". */
    private static List<String> banners(String zoneId) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = Database.getInstance().getZoneBanners(zoneId)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (String column : new String[] {Database.IMAGE_BANNER_ID, Database.IMAGE_HEIGHT, Database.IMAGE_LOG_URL,
                        Database.IMAGE_CLICK_TRACK_URL, Database.IMAGE_VIDEO_START_URL, Database.IMAGE_WEIGHT,
                        Database.IMAGE_CAMPAIGN_50, Database.IMAGE_CAMPAIGN_250}) {
                    // A null column would append "null", and the expected rows contain none. Empty
                    // columns show up as runs of spaces instead.
                    row.append(c.getString(c.getColumnIndex(column))).append(' ');
                }
                // Trimming drops the final separator, so trailing empty columns disappear from the
                // row text.
                rows.add(row.toString().trim());
            }
        }
        return rows;
    }

    @Test
    public void ownBannersAreStoredUnderTheirZoneWithTheirOwnTracking() throws Exception {
        // Clears the stores, so only this test's banners are read back. The returned server is not
        // needed here.
        AdStandIn.start();
        String ads = "[{'21':["
                // no impression URLs, no weight, two campaign banners of one height
                + "{'from':'79','t':'image','w':'320','h':'50','bid':'2101','c':'http://h/c/a.png','zid':'21','sta':'active',"
                + "'cmp':[{'h':'50','ct':'image','c':'http://h/c/c1.png'},{'h':'50','ct':'image','c':'http://h/c/c2.png'}]},"
                // a height without a width
                + "{'from':'79','t':'image','h':'250','bid':'2102','c':'http://h/c/b.png','zid':'21','sta':'active','wt':'5',"
                + "'cmp':[{'h':'250','ct':'image','c':'http://h/c/c3.png'}],"
                + "'lg':['http://h/imp/2102']," + String.format(SNT, "2102") + "}],"
                + "'23':[{'from':'mediation','t':'video','url':'http://h/vast.xml','bid':'2301','zid':'23','lg':['http://h/imp/2301']}],"
                + "'24':[{'from':'79','t':'video','bid':'2401','c':'http://h/c/v.mp4','zid':'24','sta':'active',"
                + "'lg':['http://h/imp/2401']," + String.format(SNT, "2401") + "}]}]";
        // Single quotes keep the Java literal readable; they become double quotes before the
        // parse.
        AJ.getInstance().parseCreative(new ByteArrayInputStream(ads.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
        // Parsing alone stores nothing; this call writes the parsed banners, so it must come after
        // parseCreative.
        Database.getInstance().insertBannerDetail();

        // Banner 2101 has no lg or snt, so its log, click and video columns are empty. Its weight
        // falls back to 1, and only the first of its two height-50 creatives lands in campaign-50.
        // Banner 2102 stores each URL with a trailing "|", weight 5, and its creative in
        // campaign-250 without any width.
        assertEquals(List.of("2101 50    1 http://h/c/c1.png", "2102 250 http://h/imp/2102| http://h/ctrk/2102| http://h/v/s/2102| 5  http://h/c/c3.png"),
                banners("21"));
        // The mediation video of zone 23 produces no stored banner row.
        assertEquals(List.of(), banners("23"));
        // The own video has an empty height and weight 1, and no campaign creative.
        assertEquals(List.of("2401  http://h/imp/2401| http://h/ctrk/2401| http://h/v/s/2401| 1"), banners("24"));
        // AJ.vast79Data is static and holds exactly one entry after this parse.
        assertEquals(1, AJ.vast79Data.size());
    }
}
