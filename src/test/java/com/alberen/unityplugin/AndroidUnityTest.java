/*
 * Exercises the AndroidUnity bridge the way a Unity game calls it. A UnityPlayerActivity plays the
 * game, and UnityPlayer's recorded messages are what the game object heard. setUp starts the
 * server, clears earlier messages and makes the game activity UnityPlayer.currentActivity. The
 * helper show calls CallFullScreenAd for a zone and builds the DisplayAds activity from the intent
 * it started. The helper messages keeps only the method names sent to AdManager, in order.
 */
package com.alberen.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import alberen.sdk.AdStandIn;
import com.melterel.newsflick.TestSupport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alberen.sdk.DisplayAds;
import standin.ads.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Unity bridge as a game calls it: start, readiness, full-screen ads and their events, an in-view ad. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUnityTest {

    private AdServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = AdStandIn.start();
        UnityPlayer.clearMessages();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.currentActivity = game;
    }

    @Test
    public void gameStartsTheSdkShowsAdsAndHearsTheirEvents() throws Exception {
        assertTrue(AndroidUnity.Init(game, "pub-unity"));
        // Readiness is checked only after AdStandIn.awaitInit returns.
        AdStandIn.awaitInit();
        assertTrue(AndroidUnity.CheckFullScreenAdReady(game, "14"));
        assertFalse(AndroidUnity.CheckFullScreenAdReady(game, "13"));
        // A zone with no ready ad makes CallFullScreenAd return false, and no message is sent.
        assertFalse(AndroidUnity.CallFullScreenAd(game, "13", "AdManager"));

        // a video played to its end
        VideoView video = TestSupport.find(show("14").getWindow().getDecorView(), VideoView.class);
        ShadowVideoView player = shadowOf(video);
        // With a 4000 ms duration, the seeks to 1000, 2000 and 3000 ms hit the three quartiles.
        player.setDuration(4000);
        for (int position : new int[] {1000, 2000, 3000}) {
            video.seekTo(position);
            TestSupport.idleFor(300);
        }
        // The close control appears in this wait, so "onAdSkipEnable" comes after the quartiles.
        TestSupport.idleFor(3000);
        player.getOnCompletionListener().onCompletion(null);
        // an image tapped, then a video that fails
        TestSupport.find(show("12").getWindow().getDecorView(), ImageView.class).performClick();
        // onError with what 1 and extra 0 stands for a playback failure and produces
        // "onAdErrorReceived".
        shadowOf(TestSupport.find(show("14").getWindow().getDecorView(), VideoView.class)).getOnErrorListener().onError(null, 1, 0);
        assertEquals(Arrays.asList("videoStarted", "firstQuartile", "secondQuartile", "thirdQuartile",
                "onAdSkipEnable", "onAdClose", "videoStarted", "onAdClick", "onAdErrorReceived"),
                messages());

        // an in-view ad at the given position of the game's activity
        AndroidUnity.showNativeAd(game, "11", "", 10, 20, 320, 50, "top", "AdManager");
        ViewGroup content = game.findViewById(android.R.id.content);
        // showNativeAd puts its layout first in the game activity's content frame.
        LinearLayout layout = (LinearLayout) content.getChildAt(0);
        assertEquals(10f, layout.getX(), 0);
        // The layout sits at the given x of 10 and y of 20.
        assertEquals(20f, layout.getY(), 0);
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        // The impression is sent in the background, so the test waits for it instead of asserting
        // at once.
        TestSupport.waitFor("its impression", () -> server.hits().contains("/imp/1101"));
    }

    /** CallFullScreenAd for the zone, then the ad activity it started. */
    private DisplayAds show(String zoneId) {
        assertTrue(AndroidUnity.CallFullScreenAd(game, zoneId, "AdManager"));
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(zoneId, shown.getStringExtra("zoneId"));
        return Robolectric.buildActivity(DisplayAds.class, shown).setup().get();
    }

    /** The methods AdManager received, in order. */
    private static List<String> messages() {
        List<String> methods = new ArrayList<>();
        for (String message : UnityPlayer.messages()) {
            assertTrue(message, message.startsWith("AdManager."));
            // Cuts the prefix and everything from the first parenthesis, so
            // "AdManager.videoStarted()" becomes "videoStarted".
            methods.add(message.substring("AdManager.".length(), message.indexOf('(')));
        }
        return methods;
    }
}
