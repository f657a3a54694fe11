package com.alberen;

import alberen.sdk.AdStandIn;
import android.app.Activity;
import android.content.Intent;

import com.alberen.unityplugin.AndroidUnity;
import com.melterel.newsflick.TestSupport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alberen.sdk.DisplayAds;

import static org.robolectric.Shadows.shadowOf;

/**
 * A Unity game's use of the bridge, not a test: the calls a game's C# script makes through
 * AndroidJavaClass("com.alberen.unityplugin.AndroidUnity").CallStatic&lt;bool&gt;(...), with the
 * game's activity (UnityPlayer.currentActivity), against the stand-in ad server. The full-screen
 * ad runs to its end; each message that reached the game object is printed.
 * Run: mvn -B test -Dtest=UnityGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameRun {

    @Test
    public void play() throws Exception {
        AdStandIn.start();
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.currentActivity = game;
        UnityPlayer.clearMessages();

        System.out.println("Init: " + AndroidUnity.Init(game, "pub-demo"));
        TestSupport.waitFor("an ad", () -> AndroidUnity.CheckFullScreenAdReady(game, "12"));
        System.out.println("CheckFullScreenAdReady(12): " + AndroidUnity.CheckFullScreenAdReady(game, "12"));
        System.out.println("CallFullScreenAd(12, AdManager): " + AndroidUnity.CallFullScreenAd(game, "12", "AdManager"));

        // Android starts the ad activity; it shows the ad until its skip time ends it
        Intent ad = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(DisplayAds.class, ad).setup();
        TestSupport.idleFor(10000);
        System.out.println("the game received: " + UnityPlayer.messages());
    }
}
