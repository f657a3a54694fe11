/*
 * Feeds hand-written runtime config JSON straight into APC.parseRuntimeConf. It checks which
 * values land in AlberenConstants, which survive a restart through the stored row, and what
 * mediation rows get written. setUp starts the server and runs initializingRuntimeVariables, so a
 * stored row exists before any parse. The helper parse wraps key-value text under "sn" and "pId",
 * so keys are given without the surrounding JSON.
 */
package alberen.sdk;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The runtime config's branches: validation and reload of the stored row, mediation rows per zone. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeConfigTest {

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        APC.getInstance().initializingRuntimeVariables(); // first run: the start values become the stored row
    }

    private static void parse(String pId) {
        // Single quotes keep the Java literals readable and become double quotes here. For
        // example, parse("'ak':'3600'") yields {"sn":{"pId":{"ak":"3600"}}}.
        String config = "{\"sn\":{\"pId\":{" + pId.replace('\'', '"') + "}}}";
        APC.getInstance().parseRuntimeConf(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void validValuesAreStoredAndReloadedAndBadOnesKeepTheOldValue() {
        APCStructure.getInstance().dropApc(); // rows cleared: the next stored row gets a new id
        APC.getInstance().initializingRuntimeVariables();
        parse("'ak':'3600','aj':'true','dr':'true'");
        // "soon" and "maybe" are rejected, so ak and aj keep 3600 and true from the first parse.
        // ab, cy, cz, bm and bu are accepted.
        parse("'ab':'7','ak':'soon','aj':'maybe','cy':'1000','cz':'2000','bm':'http://h/apc2','bu':'http://h/aj2'");
        assertEquals("3600", AlberenConstants.strBannerExpTime);
        assertEquals("true", AlberenConstants.strVideoLandMode);
        // The dr value "true" turns isNumberFetch on.
        assertTrue(AlberenConstants.isNumberFetch);

        // initConstants puts back the start values, so the asserts below can only pass if
        // initializingRuntimeVariables reloads the stored row.
        new DisplayAds().initConstants(); // a restart: start values, then the stored row
        APC.getInstance().initializingRuntimeVariables();
        assertEquals("7", AlberenConstants.strAdToCloseAfter);
        assertEquals("3600", AlberenConstants.strBannerExpTime);
        assertEquals("true", AlberenConstants.strVideoLandMode);
        assertEquals("1000", AlberenConstants.mainThreadSleepTime);
        assertEquals("2000", AlberenConstants.meditionTimmer);
        assertEquals("http://h/apc2", AlberenConstants.ChangeRuntimeConfigURL);
        assertEquals("http://h/aj2", AlberenConstants.ChangeBaseUrl);
    }

    private static List<String> mediationRows() {
        List<String> rows = new ArrayList<>();
        // Ordering by _id lists the rows in the order they were inserted.
        try (Cursor c = Database.getInstance().openDB().query("mediationdetail_6", new String[] {Database.MEDIATION_BANNER_ID,
                Database.MEDIATION_ZONE_ID, Database.MEDIATION_PLACEMENT_ID}, null, null, null, null, "_id")) {
            while (c.moveToNext()) rows.add(c.getString(0) + "@" + c.getString(1) + ":" + c.getString(2));
        }
        return rows;
    }

    @Test
    public void mediationEntriesAreStoredPerZoneAndReplacedByTheNextConfig() {
        // Entry 1 names zones "12,15" and entry 2 names zone "14". Only entry 1 carries a PId
        // parameter.
        parse("'ch':{'1':{'url':'http://h/m.png','type':'image','banner_id':'5001','Multiple_zone_id':'12,15',"
                + "'parameters':{'PId':'p1'}},'2':{'type':'sdk','banner_id':'5002','Multiple_zone_id':'14'}}");
        // One row per zone, so 5001 appears twice. An entry without parameters stores an empty
        // placement.
        assertEquals(List.of("5001@12:p1", "5001@15:p1", "5002@14:"), mediationRows());
        // Only entry 1 has a url, so only its URL is collected.
        assertEquals(List.of("http://h/m.png"), AlberenConstants.urlMeditaion);

        parse("'ch':{'1':{'url':'http://h/n.png','type':'image','banner_id':'5003','Multiple_zone_id':'11'}}");
        // The second config replaces all earlier rows rather than adding to them.
        assertEquals(List.of("5003@11:"), mediationRows());
    }
}
