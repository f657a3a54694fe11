/*
 * Drives the home screen's options menu and the notification settings screen under Robolectric. It
 * checks that flipping a channel's switch is written to the BASIC preferences as a JSON list of
 * channels, survives a rebind and a later menu load, and is reported as a YES/NO user attribute
 * keyed by channel id. Push tokens handed to PushManager are checked against the isExistingUser
 * preference and the user attributes read back through moe(). Each test first runs setUp, which
 * calls TestSupport.newsServer and opens the BASIC preferences that storedFlag reads.
 */
package com.melterel.newsflick;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

import com.melterel.newsflick.Activites.HomeActivity;
import com.melterel.newsflick.Activites.NotificationActivity;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications per channel, and the push token's MoEngage side. MoEHelper's
 * stand-in is a static singleton that outlives a test, so its values are compared before/after.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The app's BASIC preferences, where the channel list and the isExistingUser flag are read
     * back; opened anew in each setUp.
     */
    private SharedPreferences basic;

    @Before
    public void setUp() {
        TestSupport.newsServer();
        basic = RuntimeEnvironment.getApplication().getSharedPreferences("BASIC", Context.MODE_PRIVATE);
    }

    /**
     * Called at each check rather than kept in a field, so every check goes through getInstance
     * again; channel entries hold YES/NO strings, ATTR_EXISTING_USER a Boolean.
     */
    private static Map<String, Object> moe() {
        return MoEHelper.getInstance(RuntimeEnvironment.getApplication()).getUserAttributes();
    }

    /**
     * Builds and fully starts a HomeActivity, then waits until its navigation drawer holds 4 menu
     * items, the sign used here that the menu load has run.
     */
    private HomeActivity homeWithMenu() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        TestSupport.waitFor("the drawer menu", () -> nav.getMenu().size() == 4);
        return home;
    }

    /**
     * Parses NOTIFICATION_CHANNEL_LIST and returns notificationON of the first entry with this id;
     * a missing preference parses as "[]", so the loop runs zero times and the error shows the id
     * and the whole list. Example: after INDIA is switched off, storedFlag("11") gives 0 and
     * storedFlag("12") gives 1.
     */
    private int storedFlag(String id) throws Exception {
        JSONArray list = new JSONArray(basic.getString("NOTIFICATION_CHANNEL_LIST", "[]"));
        for (int k = 0; k < list.length(); k++) {
            JSONObject ch = list.getJSONObject(k);
            if (ch.getString("id").equals(id)) return ch.getInt("notificationON");
        }
        throw new AssertionError("channel " + id + " not stored: " + list);
    }

    /**
     * Waits for exactly count laid-out children, so rows 0 to count-1 can be read with getChildAt.
     */
    private static RecyclerView rows(NotificationActivity settings, int count) throws Exception {
        RecyclerView list = settings.findViewById(R.id.recycler_view_notification);
        TestSupport.waitFor(count + " rows", () -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void switchIsStoredKeptOnMenuReloadAndReported() throws Exception {
        HomeActivity home = homeWithMenu();
        // Both are needed: the stored list shows the menu load wrote the channels, and channel 11
        // reported as YES is the start value that the switch later turns to NO.
        TestSupport.waitFor("the stored list and attributes", () ->
                basic.getString("NOTIFICATION_CHANNEL_LIST", null) != null && "YES".equals(moe().get("11")));

        // The options menu item, as a tap on it in the overflow delivers it.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_setting).isVisible());
        // performIdentifierAction runs the item's handler as a tap would; the settings screen is
        // then built from the very Intent the home screen started.
        toolbar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();

        RecyclerView list = rows(settings, 3);
        // Rows follow the stored channel order, and all three switches start on.
        String[] names = {"INDIA", "WORLD", "TECH"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], TestSupport.text(row, R.id.channelName));
            assertTrue(((Switch) row.findViewById(R.id.channelSwitch)).isChecked());
            assertNotNull(row.findViewById(R.id.channelImage));
        }
        // Row 0 is INDIA, id 11 in the stored list; the click must write 0 for 11 and leave 12 at
        // 1.
        Switch india = list.getChildAt(0).findViewById(R.id.channelSwitch);
        india.performClick();
        assertFalse(india.isChecked());
        assertEquals(0, storedFlag("11"));
        assertEquals(1, storedFlag("12"));
        // Scrolled off and back, the row is bound again and keeps the new state.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 0);
        assertFalse(india.isChecked());
        TestSupport.settle();
        System.out.println("screen: " + TestSupport.screenshot(settings, "notification-settings"));

        // The next menu load keeps the choice and reports it.
        homeWithMenu();
        // The second homeWithMenu loads the menu again, which reports the stored flags; the wait
        // allows the report to arrive after the menu.
        TestSupport.waitFor("channel 11 reported off", () -> "NO".equals(moe().get("11")));
        assertEquals("YES", moe().get("12"));
        assertEquals(0, storedFlag("11"));
        // Built without an Intent, the settings screen still shows INDIA off, as read from the
        // stored list.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertFalse(((Switch) rows(again, 3).getChildAt(0).findViewById(R.id.channelSwitch)).isChecked());
    }

    @Test
    public void tokenMarksExistingUserReportedOnNextStart() throws Exception {
        // A non-empty token must set isExistingUser in BASIC and copy the token into
        // ATTR_UNIQUE_ID.
        PushManager.getInstance().deliverToken("token-7");
        assertTrue(basic.getBoolean("isExistingUser", false));
        assertEquals("token-7", moe().get(MoEHelper.ATTR_UNIQUE_ID));
        // The first token reports a new user; the start afterwards reports an existing one.
        assertEquals(false, moe().get(MoEHelper.ATTR_EXISTING_USER));
        // A fresh HomeActivity start reports ATTR_EXISTING_USER as the Boolean true, replacing the
        // earlier false.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(true, moe().get(MoEHelper.ATTR_EXISTING_USER));
    }

    @Test
    public void emptyTokenChangesNothing() throws Exception {
        // An empty token must touch neither store: no isExistingUser key is written, and the
        // unique id keeps whatever it held before the call.
        Object idBefore = moe().get(MoEHelper.ATTR_UNIQUE_ID);
        PushManager.getInstance().deliverToken("");
        assertFalse(basic.contains("isExistingUser"));
        assertEquals(idBefore, moe().get(MoEHelper.ATTR_UNIQUE_ID));
    }
}
