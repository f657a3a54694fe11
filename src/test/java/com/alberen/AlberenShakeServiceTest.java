/*
 * Checks that the shake service started by SDK init shows the shake zone's full-screen ad on a
 * hard shake. It checks that this happens only while no such ad is open, the app is in the
 * foreground and the service is alive. setUp adds an accelerometer to the sensor manager, sets the
 * publisher and shake zone 12 before init, and confirms zone 12 is ready. It then builds the
 * service from the very intent init started. The helpers shake and sense deliver readings to every
 * registered sensor listener and idle after each, so the service acts on one reading before the
 * next arrives.
 */
package com.alberen;

import alberen.sdk.AdStandIn;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.widget.VideoView;

import com.alberen.unityplugin.AndroidUnity;
import com.melterel.newsflick.TestSupport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.Collections;

import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;
import alberen.sdk.DisplayAds;
import standin.ads.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shake to show: the SDK starts the service (config ea), and a shake shows the shake zone's ad. */
@RunWith(RobolectricTestRunner.class)
public class AlberenShakeServiceTest {

    private AdServer server;
    private Application app;
    private Sensor accelerometer;
    private ServiceController<AlberenShakeService> service;

    @Before
    public void setUp() throws Exception {
        server = AdStandIn.start();
        app = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the service is created, so the service can find it
        // when it starts.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        AlberenConstants.strPublisherId = "pub-shake";
        // The publisher and shake zone are set before init, so the service that init starts uses
        // them.
        AlberenConstants.onSkakeAdZoneId = "12";
        AdStandIn.init();
        assertTrue(new AlberenAdSDK().isAdReady("12", app, "", "mid"));
        // The intent comes from init itself, so the test checks that the config turned shake ads
        // on.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlberenShakeService.class.getName(), started.getComponent().getClassName());
        // create() followed by startCommand(0, 1) delivers the start with no flags and start id 1,
        // as Android would for a first start.
        service = Robolectric.buildService(AlberenShakeService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void shakeShowsTheAdAndNotAgainUntilItCloses() {
        shake();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DisplayAds.class.getName(), shown.getComponent().getClassName());
        // A second shake while the first ad's activity is still pending starts nothing.
        shake();
        assertNull(shadowOf(app).getNextStartedActivity());

        DisplayAds ad = Robolectric.buildActivity(DisplayAds.class, shown).setup().get();
        // The 3000 ms wait lets the close control appear, so that back closes the ad.
        TestSupport.idleFor(3000);
        ad.onBackPressed();
        shake();
        // Once the ad is closed, a shake shows it again.
        assertEquals(DisplayAds.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGamesOwnAdKeepsItsEventsWhileTheServiceRuns() throws Exception {
        UnityPlayer.clearMessages();
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The game opens its own video ad through the bridge, with AdManager as the object that
        // receives events.
        assertTrue(AndroidUnity.CallFullScreenAd(game, "14", "AdManager"));
        DisplayAds ad = Robolectric.buildActivity(DisplayAds.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // A resting reading arrives while the ad plays. The assertion below shows the game's
        // events are not disturbed by it.
        sense(0, 0, 9.81f);
        ShadowVideoView player = shadowOf(TestSupport.find(ad.getWindow().getDecorView(), VideoView.class));
        // With a 4000 ms duration and a 3000 ms wait, the close control appears before completion,
        // right after "videoStarted".
        player.setDuration(4000);
        TestSupport.idleFor(3000);
        player.getOnCompletionListener().onCompletion(null);
        // The full event order must reach the game object unchanged while the service is also
        // listening.
        assertEquals(Arrays.asList("AdManager.videoStarted()", "AdManager.onAdSkipEnable()", "AdManager.firstQuartile()",
                "AdManager.secondQuartile()", "AdManager.thirdQuartile()", "AdManager.onAdClose()"), UnityPlayer.messages());

        shake();
        // After the game's ad closes, a shake still shows the shake zone's ad.
        assertEquals(DisplayAds.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdBelowTheThresholdNorInTheBackground() {
        // Five resting readings, then one with y at 6, stay below the shake threshold.
        for (int i = 0; i < 5; i++) sense(0, 0, 9.81f);
        sense(0, 6, 9.81f);
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Marks this process as cached, which counts as background, so a hard shake must show
        // nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        shake();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noAdOnceTheServiceIsDestroyed() {
        // After the service is destroyed, nothing may react to the sensor any more.
        service.destroy();
        shake();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The device at rest, then shaken hard. */
    private void shake() {
        // A resting reading comes first, so the next reading is a sharp change from rest rather
        // than a first value.
        sense(0, 0, 9.81f);
        // 20 on both x and y is large enough to count as a hard shake.
        sense(20, 20, 9.81f);
    }

    private void sense(float x, float y, float z) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
        // 150 ms of idle time lets the service handle the reading before the next call.
        TestSupport.idleFor(150);
    }

}
