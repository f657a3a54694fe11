/*
 * Exposes static entry points that a Unity game calls to start the SDK, check for and show
 * full-screen ads, and place native ads over the Unity view. Init stores the context and publisher
 * id in AlberenConstants and initialises the SDK, and each other method builds its own
 * AlberenAdSDK instance. The show methods forward ad callbacks to a named Unity game object
 * through UnityPlayer.UnitySendMessage, so the Unity side receives events such as firstQuartile,
 * onAdClick and onAdClose as method names.
 */
package com.alberen.unityplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import alberen.sdk.DisplayAds;
import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;

public class AndroidUnity extends UnityPlayerActivity { 

	/**
	 * Returns true only when both arguments are non-null and init returns without throwing; an
	 * exception leaves the result false.
	 */
	public static boolean Init(Context con, String pubId)
	{
		boolean  isInit = false;
		try {
			if(pubId != null && con != null) 
			{
				// The context and publisher id go into the shared AlberenConstants fields
				// before init is called. Nothing happens when either argument is null.
				AlberenConstants.appContext = con;
				AlberenConstants.strPublisherId  =  pubId;
				AlberenAdSDK alberenAdSDK = new AlberenAdSDK();
				alberenAdSDK.init(con);
				isInit = true;
			}
		} catch (Exception e) {
		}
		return isInit;
	}

	/**
	 * Shows the full-screen ad for the "mid" location if one is ready, and returns whether the
	 * display activity was started.
	 */
	public static boolean  CallFullScreenAd(Context con, String zoneId, final String gameObject) 
	{
		boolean value = false;
		try {
			final AlberenAdSDK alberenAdSDK = new AlberenAdSDK();
			// A null zone id is treated as the empty string before the readiness check.
			if(zoneId == null) { zoneId = ""; }
			if(con != null && alberenAdSDK.isAdReady( zoneId, con, "", "mid"))
			{
				Intent intent =new Intent();
				intent.putExtra("zoneId", zoneId);
				intent.putExtra("adLocation","mid");
				intent.setClass( con, DisplayAds.class);
				con.startActivity(intent);
				value = true;
			}
			// The listener is set whenever a game object name is given, even when no ad was
			// started; both onClose and onAdFinished send onAdClose, so Unity gets one method for
			// both.
			if(gameObject != null)
			{
				alberenAdSDK.setCallbackListener(new AlberenAdSDK.AlberenCallbackListener() {

					@Override
					public void onVideoView75() {

						UnityPlayer.UnitySendMessage(gameObject, "thirdQuartile", "");
					}

					@Override
					public void onVideoView50() {

						UnityPlayer.UnitySendMessage(gameObject, "secondQuartile", "");
					}

					@Override
					public void onVideoView25() {

						UnityPlayer.UnitySendMessage(gameObject, "firstQuartile", "");
					}

					@Override
					public void onSkipEnable() {
						UnityPlayer.UnitySendMessage(gameObject, "onAdSkipEnable", "");
					}

					@Override
					public void onErrorReceived() {
						UnityPlayer.UnitySendMessage(gameObject, "onAdErrorReceived", "");
					}

					@Override
					public void onClose() {

						UnityPlayer.UnitySendMessage(gameObject, "onAdClose", "");
					}

					@Override
					public void onAdStarted() {
						UnityPlayer.UnitySendMessage(gameObject, "videoStarted", "");
					}

					@Override
					public void onAdFinished() {

						UnityPlayer.UnitySendMessage(gameObject, "onAdClose", "");
					}

					@Override
					public void onAdClick() {

						UnityPlayer.UnitySendMessage(gameObject, "onAdClick", "");

					}

				});
			}

		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Adds a native ad view at pixel position xPos, yPos on top of the current Unity activity. The
	 * view work is posted to the UI thread, and this method returns false in every case, before
	 * that work has run.
	 */
	public static boolean  showNativeAd(final Context con, final String zoneId, final String adId, final int xPos, final int yPos, final int width, final int height,final String adLocation, final String gameObject)
	{


		final AlberenAdSDK alberenAdSDK = new AlberenAdSDK();

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@SuppressLint("NewApi")
			public void run() {
				try{
					if(alberenAdSDK.isAdReady(zoneId, con, "", adLocation)){
						
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout container = new LinearLayout(con);
						container.setX(xPos);
						container.setY(yPos);
						
						container.setLayoutParams(params);
						// DisplayAds fills the container through customView, and addContentView
						// then lays it over the Unity content without replacing it.
						DisplayAds displayAd = new DisplayAds();
						displayAd.customView(con, container, adLocation, "");	
						UnityPlayer.currentActivity.addContentView(container, params);
				}
				}
				
				catch(Exception e){
					
				}
				}	
			});

				// The listener is registered on the calling thread, possibly before the posted
				// runnable has run; the message names match those used by CallFullScreenAd.
				if(gameObject != null){
					alberenAdSDK.setCallbackListener(new AlberenAdSDK.AlberenCallbackListener() {

						@Override
						public void onVideoView75() {

							UnityPlayer.UnitySendMessage(gameObject, "thirdQuartile", "");
						}

						@Override
						public void onVideoView50() {

							UnityPlayer.UnitySendMessage(gameObject, "secondQuartile", "");
						}

						@Override
						public void onVideoView25() {

							UnityPlayer.UnitySendMessage(gameObject, "firstQuartile", "");
						}

						@Override
						public void onSkipEnable() {
							UnityPlayer.UnitySendMessage(gameObject, "onAdSkipEnable", "");
						}

						@Override
						public void onErrorReceived() {
							UnityPlayer.UnitySendMessage(gameObject, "onAdErrorReceived", "");
						}

						@Override
						public void onClose() {

							UnityPlayer.UnitySendMessage(gameObject, "onAdClose", "");
						}

						@Override
						public void onAdStarted() {
							UnityPlayer.UnitySendMessage(gameObject, "videoStarted", "");
						}

						@Override
						public void onAdFinished() {

							UnityPlayer.UnitySendMessage(gameObject, "onAdClose", "");
						}

						@Override
						public void onAdClick() {

							UnityPlayer.UnitySendMessage(gameObject, "onAdClick", "");

						}

					});
				}
			return false;
		}

	/**
	 * Runs the same "mid" readiness check as CallFullScreenAd without showing anything; a thrown
	 * exception gives false.
	 */
	public static boolean CheckFullScreenAdReady(Context con, String zoneId) {
		boolean value = false;
		try {
			if(zoneId == null) { zoneId = ""; }
			AlberenAdSDK alberenAdSDK = new AlberenAdSDK();
			value = alberenAdSDK.isAdReady(zoneId, con, "", "mid");
		}	catch (Exception e) {
		}
		return value;
	}




}
