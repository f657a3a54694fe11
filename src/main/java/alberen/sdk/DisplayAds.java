/*
 * Shows one cached ad full screen. onCreate asks AlberenAdSDK.isAdReady to load a banner into
 * BannerDetail, then buildContent copies that banner's click and video tracking URLs into fields
 * and builds the view. A main-looper Handler runs the timers: one shows the close control after
 * the cross time, one ends image and web ads after the skip time, and videoPoller reports video
 * quartiles while the activity is resumed. The is* flags make each tracking hit and listener event
 * happen at most once, and finishAd is the single exit that clears every timer. customView,
 * creativeView and the tracking helpers use no activity fields, so they also work on an instance
 * made with new.
 */
package alberen.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

/**
 * Full-screen ad. It shows the cached creative of the banner chosen for its zone (extras
 * "zoneId" and "adLocation", both optional: without a zone it takes the zone of the banner last
 * loaded into BannerDetail): an image, web content or a video. It sends the banner's tracking
 * hits, reports each event to the AlberenCallbackListener, and shows its close control after the
 * banner's cross time. Taps open the click URL. The views are built in code.
 *
 * customView puts a banner into a host layout instead, and initConstants gives the runtime
 * settings their start values; both also work on an instance made with new.
 */
public class DisplayAds extends Activity {

	/**
	 * These codes are only mapped to listener methods in callback, so each must stay distinct and
	 * have a case there.
	 */
	private static final int EVENT_STARTED = 0;
	private static final int EVENT_VIEW_25 = 1;
	private static final int EVENT_VIEW_50 = 2;
	private static final int EVENT_VIEW_75 = 3;
	private static final int EVENT_FINISHED = 4;
	private static final int EVENT_CLOSE = 5;
	private static final int EVENT_CLICK = 6;
	private static final int EVENT_SKIP_ENABLE = 7;
	private static final int EVENT_ERROR = 8;

	/** How often the video position is checked, in milliseconds. */
	private static final int POLL_INTERVAL = 250;

	private Handler handler;
	private String zoneId = "";
	private String bannerId = "";
	private String clickUrl = "";
	private String clickTrackUrl = "";
	private String videoStartUrl = "";
	private String videoFirstQuartileUrl = "";
	private String videoMidpointUrl = "";
	private String videoThirdQuartileUrl = "";
	private String videoCompleteUrl = "";
	private VideoView videoView;
	private TextView closeControl;
	/**
	 * Each flag guards a one-time event. isAdFinished is set by finishAd and on the failure path
	 * in onCreate, and it blocks every later click, close, start or video event.
	 */
	private boolean isVideoStarted, isQuartile25, isQuartile50, isQuartile75,
			isVideoCompleted, isVideoPaused, isAdFinished;

	/**
	 * Gives every runtime setting its start value. APC calls it on the first run, before the
	 * settings are stored as the first row, so none may be left null.
	 */
	void initConstants() {
		AlberenConstants.strAutoRefreshRate = "30";
		// onCreate falls back to this when the banner has no usable skip time: "15" ends an image
		// or web ad after 15000 ms.
		AlberenConstants.strAdToCloseAfter = "15";
		// This is the fallback for the banner's cross time: "5" shows the close control after 5000
		// ms.
		AlberenConstants.strSkipToAppearAfter = "5";
		AlberenConstants.strSkipTextLaunchSplash = "Skip Ad";
		AlberenConstants.strSkipTextExitSplash = "Skip";
		AlberenConstants.strLaunchSplashNotClick = "false";
		AlberenConstants.strExitSplashNotClick = "false";
		AlberenConstants.strAdPlacementLaunchSplash = "Video else Interstitial";
		AlberenConstants.strAdPlacementExitSplash = "Interstitial";
		// "true" makes buildContent lock video ads to sensor landscape.
		AlberenConstants.strVideoLandMode = "false";
		AlberenConstants.strBannerExpTime = "86400";
		AlberenConstants.strCreativeExpTime = "172800";
		AlberenConstants.iminVideoBanners = 1;
		AlberenConstants.iminInterstitialBanners = 1;
		AlberenConstants.iminImageBanners = 3;
		AlberenConstants.iminTextBanners = 1;
		// onCreate draws this as a corner label; an empty string hides the label.
		AlberenConstants.strAdText = "Ad";
		AlberenConstants.strAdTextDelay = "0";
		AlberenConstants.strAdFetchTimeout = "4000";
		AlberenConstants.strAjRetryLimit = "3";
		AlberenConstants.strIsStartZoneActive = "1";
		AlberenConstants.strIsEndZoneActive = "1";
		AlberenConstants.strIsTopZoneActive = "1";
		AlberenConstants.strIsBottomZoneActive = "1";
		AlberenConstants.strDebugMode = "false";
		AlberenConstants.strMaxMemoryUsed = "50";
		AlberenConstants.strOkCounter = "5";
		AlberenConstants.strErrorCounter = "3";
		AlberenConstants.strOkSleep = "60000";
		AlberenConstants.strErrorSleep = "120000";
		AlberenConstants.strAdPlacementAtHeader = "header";
		AlberenConstants.strAdPlacementAtFooter = "footer";
		AlberenConstants.youtubeDelayTimer = 5;
		AlberenConstants.cacheDeletionTimer = 86400;
		AlberenConstants.btnTopPositoion = true;
		AlberenConstants.imaxVideoBanners = 2;
		AlberenConstants.imaxInterstitialBanners = 2;
		AlberenConstants.imaxImageBanners = 4;
		AlberenConstants.imaxTextBanners = 2;
		AlberenConstants.isCrashTrackingActive = false;
		AlberenConstants.strCacheDeleteTimeStamp = "0";
		AlberenConstants.sessionTimeout = 1800;
		AlberenConstants.strProfileUrl = "";
		AlberenConstants.strprofileUpdateTimestamp = "0";
		AlberenConstants.strProfileRetryInterval = "3600";
		AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to = 2;
		AlberenConstants.mediation_minimum_count = 1;
		AlberenConstants.mediation_maximum_count = 5;
		AlberenConstants.strProfileRetrycount = "3";
		// "1" sets the video player's volume to zero once it is prepared.
		AlberenConstants.strmute = "0";
		AlberenConstants.strBrowser = "0";
		AlberenConstants.strAjTheme = "1";
		AlberenConstants.strLogoPosition = "top-left";
		AlberenConstants.isFailureTrackingActive = false;
		AlberenConstants.strSessionFatcher = "all";
		AlberenConstants.strExcludedSession = "0";
		AlberenConstants.sessionTimeBetweenTwoAd = "60";
		AlberenConstants.sessionDuretion = "1800";
		AlberenConstants.sessionExpiryTime = "86400";
		AlberenConstants.userDayCap = "10";
		AlberenConstants.userSessionCap = "3";
		AlberenConstants.isQueueAvailable = false;
		AlberenConstants.strAjBackgroundhitTime = "300000";
		AlberenConstants.strAjRetryWhenfail = "60000,120000";
		AlberenConstants.strRetryForDownload = "3";
		AlberenConstants.mainThreadSleepTime = "60000";
		AlberenConstants.meditionTimmer = "120000";
		AlberenConstants.isSendAppList = false;
		// When true, onResume restarts a video that onPause paused.
		AlberenConstants.isVideoResume = true;
		AlberenConstants.isServiceRunning = false;
		AlberenConstants.strAjForgroundhitTime = "600000";
		AlberenConstants.isGetEmailId = false;
		AlberenConstants.GeoFetchingSleepTime = "3600000";
		AlberenConstants.strExportDatabaseName = "alberen_export";
		AlberenConstants.mainThreadSleepTimeInGapBackground = "900000";
		AlberenConstants.mainThreadSleepTimeGapInForground = "300000";
		AlberenConstants.isLocationFromGPA = false;
		AlberenConstants.jsonForPriority = "{}";
		AlberenConstants.strPlace = "top,left";
		// placeGravity reads these two places for the close control and the ad label.
		AlberenConstants.strCrossPlace = "top";
		AlberenConstants.strLogoPlace = "left";
		AlberenConstants.strImgeZoneId = "0";
		AlberenConstants.strInterZoneId = "0";
		AlberenConstants.strTextZoneId = "0";
		AlberenConstants.strVideoZoneId = "0";
		AlberenConstants.ChangeRuntimeConfigURL = "";
		AlberenConstants.ChangeBaseUrl = "";
		AlberenConstants.strPArallelDownloadVideo = "false";
		AlberenConstants.initialDownload = "1";
		AlberenConstants.totalAd = "3";
		AlberenConstants.timeGap = "30";
		AlberenConstants.pre = "1";
		AlberenConstants.buffer = "5";
		AlberenConstants.end = "1";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Timers and the poller run on the main thread, where the views are changed. finishAd and
		// onDestroy clear every callback posted here.
		handler = new Handler(Looper.getMainLooper());
		// The window feature must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Database.openDB builds its helper from appContext, so it must be set before
		// updateBannerCounter runs below, even when the activity starts in a fresh process.
		if (AlberenConstants.appContext == null)
			AlberenConstants.appContext = getApplicationContext();

		String zone = getIntent().getStringExtra("zoneId");
		String adLocation = getIntent().getStringExtra("adLocation");
		BannerDetail banner = BannerDetail.getInstance();
		if (zone == null)
			zone = banner.getZoneId();
		View content = null;
		try {
			// Content is built only when isAdReady answers true, and buildContent then reads the
			// banner BannerDetail holds. An exception also leaves content null.
			if (new AlberenAdSDK().isAdReady(zone, this, "", adLocation))
				content = buildContent(banner);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "",
					"", "", "DisplayAds", 0);
		}
		// finish() is called directly here, not finishAd: no timer has been posted yet, and
		// strFirstActivityPath is not opened on this path.
		if (content == null) {
			// nothing can be shown
			callback(EVENT_ERROR);
			isAdFinished = true;
			finish();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		root.addView(content, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		// dp truncates: at density 2.625, 10 dp becomes 26 px.
		int padding = dp(this, 10);
		if (AlberenConstants.strAdText.length() > 0) {
			TextView adLabel = new TextView(this);
			adLabel.setText(AlberenConstants.strAdText);
			adLabel.setTextColor(Color.WHITE);
			adLabel.setBackgroundColor(Color.parseColor("#80000000"));
			adLabel.setPadding(padding, padding / 2, padding, padding / 2);
			// Vertical placement defaults to top for the label, so the default "left" gives
			// TOP|LEFT.
			root.addView(adLabel, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, placeGravity(
							AlberenConstants.strLogoPlace, true, Gravity.LEFT)));
		}

		closeControl = new TextView(this);
		// A non-empty skip text on the banner wins over the global strSkipText.
		closeControl.setText(banner.getBannerSkipText().length() > 0 ? banner
				.getBannerSkipText() : AlberenConstants.strSkipText);
		closeControl.setContentDescription("close");
		closeControl.setTextColor(Color.WHITE);
		closeControl.setBackgroundColor(Color.parseColor("#80000000"));
		closeControl.setPadding(padding, padding, padding, padding);
		// The control stays hidden until showCloseControl runs; until then onBackPressed ignores
		// the back key too.
		closeControl.setVisibility(View.GONE);
		closeControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAd();
			}
		});
		// The default "top" gives TOP|RIGHT. When the place names neither top nor bottom,
		// btnTopPositoion picks the vertical side.
		root.addView(closeControl, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, placeGravity(
						AlberenConstants.strCrossPlace,
						AlberenConstants.btnTopPositoion, Gravity.RIGHT)));
		setContentView(root);

		// With a cross time of "" and a fallback of "5", the control appears after 5000 ms. A
		// negative number is clamped to 0, so the control shows at once.
		handler.postDelayed(showCloseControl,
				1000L * parseNumber(banner.getCrossTime(),
						AlberenConstants.strSkipToAppearAfter, 5));
		// buildContent sets videoView only for video creatives. Videos end on completion, on error
		// or by the close control instead.
		if (videoView == null) {
			// image and web ads end on their own after the banner's skip time
			handler.postDelayed(finishAfterSkipTime,
					1000L * parseNumber(banner.getBannerSkipTime(),
							AlberenConstants.strAdToCloseAfter, 15));
		}

		// The impression is sent and counted here for every kind of ad, videos included, before
		// playback starts. zoneId is the banner's own zone, set in buildContent.
		sendTracking(banner.getLogUrl(), "Impression", zoneId);
		Database.getInstance().updateBannerCounter(bannerId, zoneId);
		// For a video, EVENT_STARTED waits for markVideoStarted, which runs when the player is
		// prepared or when the poller sees playback.
		if (videoView == null)
			callback(EVENT_STARTED);
	}

	/**
	 * The view for the banner in BannerDetail, or null when its creative cannot be shown. A video
	 * also starts playing.
	 */
	private View buildContent(BannerDetail banner) {
		zoneId = banner.getZoneId();
		bannerId = banner.getBannerId();
		clickUrl = banner.getClickUrl();
		clickTrackUrl = banner.getClickTrackUrl();
		File creative = new File(banner.getBannerPath());
		View content;
		if (AlberenAdSDK.isVideo(banner.getBannerType(),
				banner.getImageContentType())) {
			videoStartUrl = banner.getVideoStartTackUrl();
			videoFirstQuartileUrl = banner.getVideoFirstTackUrl();
			videoMidpointUrl = banner.getVideoSecondTackUrl();
			videoThirdQuartileUrl = banner.getVideoMidTackUrl();
			videoCompleteUrl = banner.getVideoCompleteTackUrl();
			if (AlberenConstants.strVideoLandMode.equalsIgnoreCase("true"))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			videoView = new VideoView(this);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp != null && AlberenConstants.strmute.equals("1"))
						mp.setVolume(0f, 0f);
					// The poller can also mark the start; markVideoStarted's flag keeps the start
					// hit single.
					markVideoStarted();
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					completeVideo();
				}
			});
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener, and completeVideo's tracking is not sent.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					callback(EVENT_ERROR);
					finishAd();
					return true;
				}
			});
			videoView.setVideoPath(creative.getAbsolutePath());
			// start can be called before the view is attached; VideoView plays once its surface
			// and player are ready. Quartile polling begins in onResume.
			videoView.start();
			content = videoView;
		} else {
			content = creativeView(this, banner, creative);
		}
		// A null content means the image could not be decoded, which onCreate treats as an error.
		if (content != null) {
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickAd();
				}
			});
		}
		return content;
	}

	/**
	 * An ImageView for image creatives, a WebView for web and html ones; null when the image
	 * cannot be decoded.
	 */
	private static View creativeView(Context ctx, BannerDetail banner,
			File creative) {
		View content;
		String type = banner.getBannerType();
		// The html check on the content type is case-sensitive; every other creative is decoded as
		// a bitmap.
		if (type.equalsIgnoreCase("html") || type.equalsIgnoreCase("web")
				|| banner.getImageContentType().contains("html")) {
			final WebView webView = new WebView(ctx);
			webView.getSettings().setJavaScriptEnabled(true);
			// The creative is loaded through a file URI, so file access must be allowed.
			webView.getSettings().setAllowFileAccess(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// the ad stays in place; a tap opens the banner's click URL
					return true;
				}
			});
			// a WebView takes its touches itself, so taps are passed on as clicks
			final GestureDetector tapDetector = new GestureDetector(ctx,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							webView.performClick();
							// performClick runs the click listener set by buildContent or
							// customView.
							return false;
						}
					});
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					tapDetector.onTouchEvent(event);
					// Returning false lets the WebView still scroll and handle the touch itself.
					return false;
				}
			});
			webView.loadUrl(Uri.fromFile(creative).toString());
			content = webView;
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(creative.getAbsolutePath());
			// decodeFile returns null when the file is missing or not an image.
			if (bitmap == null)
				return null;
			ImageView imageView = new ImageView(ctx);
			imageView.setImageBitmap(bitmap);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			content = imageView;
		}
		content.setContentDescription("ad");
		return content;
	}

	/** Gravity for a place such as "top", "bottom", "left", "right" or "top,left". */
	private static int placeGravity(String place, boolean topByDefault,
			int defaultSide) {
		// A null place gives no hints, so topByDefault and defaultSide decide. "bottom" is checked
		// first, so "top,bottom" gives BOTTOM, and "top,left" gives TOP|LEFT.
		String lower = place == null ? "" : place.toLowerCase();
		int vertical = lower.contains("bottom") ? Gravity.BOTTOM : lower
				.contains("top") || topByDefault ? Gravity.TOP : Gravity.BOTTOM;
		int horizontal = lower.contains("left") ? Gravity.LEFT : lower
				.contains("right") ? Gravity.RIGHT : defaultSide;
		return vertical | horizontal;
	}

	/** Whole number from value, else from fallback, else defaultValue. */
	private static int parseNumber(String value, String fallback, int defaultValue) {
		// With a value of "abc" and a fallback of "8", the result is 8. A value of "-3" parses, so
		// it gives 0, not the fallback. A null text throws, and the loop moves to the next one.
		for (String text : new String[] { value, fallback }) {
			try {
				return Math.max(0, Integer.parseInt(text.trim()));
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	private static int dp(Context ctx, int value) {
		return (int) (value * ctx.getResources().getDisplayMetrics().density);
	}

	private final Runnable showCloseControl = new Runnable() {
		@Override
		public void run() {
			// The visibility check makes EVENT_SKIP_ENABLE fire only once.
			if (closeControl != null && closeControl.getVisibility() != View.VISIBLE) {
				closeControl.setVisibility(View.VISIBLE);
				callback(EVENT_SKIP_ENABLE);
			}
		}
	};

	private final Runnable finishAfterSkipTime = new Runnable() {
		@Override
		public void run() {
			// Only posted for image and web ads, which count as finished when their skip time
			// ends.
			callback(EVENT_FINISHED);
			finishAd();
		}
	};

	/** Checks the video position and reports each quartile it has passed. */
	private final Runnable videoPoller = new Runnable() {
		@Override
		public void run() {
			if (videoView == null || isVideoCompleted || isAdFinished)
				return;
			int duration = videoView.getDuration();
			int position = videoView.getCurrentPosition();
			// A positive duration shows the player is ready. For example, 7500 of 30000 ms gives
			// 25 percent, the first quartile. The long math keeps 100 times a long position from
			// overflowing an int.
			if (duration > 0 && (videoView.isPlaying() || position > 0)) {
				markVideoStarted();
				reportProgress(100L * position / duration);
			}
			// The poller reposts itself every 250 ms until the video completes or the ad ends.
			// onPause removes it and onResume posts it again.
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	private void markVideoStarted() {
		if (!isVideoStarted && !isAdFinished) {
			isVideoStarted = true;
			sendTracking(videoStartUrl, "VideoStart", zoneId);
			callback(EVENT_STARTED);
		}
	}

	private void reportProgress(long percent) {
		// The checks are not else-if, so a jump straight to 80 percent sends all three quartiles
		// in order.
		if (percent >= 25 && !isQuartile25) {
			isQuartile25 = true;
			sendTracking(videoFirstQuartileUrl, "VideoFirstQuartile", zoneId);
			callback(EVENT_VIEW_25);
		}
		if (percent >= 50 && !isQuartile50) {
			isQuartile50 = true;
			sendTracking(videoMidpointUrl, "VideoMidpoint", zoneId);
			callback(EVENT_VIEW_50);
		}
		if (percent >= 75 && !isQuartile75) {
			isQuartile75 = true;
			sendTracking(videoThirdQuartileUrl, "VideoThirdQuartile", zoneId);
			callback(EVENT_VIEW_75);
		}
	}

	private void completeVideo() {
		if (isVideoCompleted || isAdFinished)
			return;
		markVideoStarted();
		// This sends any quartile the poller missed, such as on a very short video, before the
		// completion hit.
		reportProgress(100);
		isVideoCompleted = true;
		sendTracking(videoCompleteUrl, "VideoComplete", zoneId);
		callback(EVENT_FINISHED);
		finishAd();
	}

	private void clickAd() {
		// Without a click URL a tap does nothing, and no click tracking is sent.
		if (isAdFinished || clickUrl.length() == 0)
			return;
		sendTracking(clickTrackUrl, "Click", zoneId);
		openClickUrl(this, clickUrl);
		callback(EVENT_CLICK);
		finishAd();
	}

	private void closeAd() {
		if (isAdFinished)
			return;
		callback(EVENT_CLOSE);
		finishAd();
	}

	/** Ends the ad once: stops the video and the timers, then opens strFirstActivityPath if set. */
	private void finishAd() {
		if (isAdFinished)
			return;
		isAdFinished = true;
		// This drops the pending showCloseControl, finishAfterSkipTime and videoPoller, so none
		// fires after the ad ends.
		handler.removeCallbacksAndMessages(null);
		if (videoView != null)
			videoView.stopPlayback();
		if (AlberenConstants.strFirstActivityPath.length() > 0) {
			try {
				Intent intent = new Intent();
				intent.setClassName(this, AlberenConstants.strFirstActivityPath);
				// The path is cleared before the start, so the activity is opened only once.
				AlberenConstants.strFirstActivityPath = "";
				startActivity(intent);
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "finishAd()", "",
						"", "", "", "DisplayAds", 0);
			}
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null && !isVideoCompleted && !isAdFinished) {
			// isVideoPaused is only set by onPause. On the first resume after onCreate the video
			// is already playing, and only the poller starts.
			if (isVideoPaused && AlberenConstants.isVideoResume)
				videoView.start();
			isVideoPaused = false;
			handler.removeCallbacks(videoPoller);
			handler.post(videoPoller);
		}
	}

	@Override
	protected void onPause() {
		if (videoView != null && !isVideoCompleted && !isAdFinished) {
			videoView.pause();
			isVideoPaused = true;
			handler.removeCallbacks(videoPoller);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		if (videoView != null)
			videoView.stopPlayback();
		super.onDestroy();
	}

	/** Back works as the close control, once that is shown. */
	@Override
	public void onBackPressed() {
		// super is not called, so back does nothing before the close control appears.
		if (closeControl != null && closeControl.getVisibility() == View.VISIBLE)
			closeAd();
	}

	/**
	 * Puts a ready banner that is not a video into layout: the banner of the zone last loaded into
	 * BannerDetail (by isAdReady), or of banner id adId when that is given. It counts and tracks
	 * the impression, and a tap sends the click tracking and opens the click URL. The listener
	 * gets onAdStarted, onAdClick, or onErrorReceived when nothing can be shown.
	 */
	public void customView(final Context ctx, LinearLayout layout,
			String adLocation, String adId) {
		try {
			if (AlberenConstants.appContext == null)
				AlberenConstants.appContext = ctx.getApplicationContext();
			BannerDetail banner = BannerDetail.getInstance();
			View content = null;
			if (AlberenAdSDK.selectBanner(banner.getZoneId(), adId, false))
				content = creativeView(ctx, banner, new File(banner.getBannerPath()));
			if (content == null) {
				callback(EVENT_ERROR);
				return;
			}
			// The values are copied now because the click can come later, when BannerDetail may
			// hold another banner.
			final String zone = banner.getZoneId();
			final String link = banner.getClickUrl();
			final String linkTracking = banner.getClickTrackUrl();
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (link.length() == 0)
						return;
					sendTracking(linkTracking, "Click", zone);
					openClickUrl(ctx, link);
					callback(EVENT_CLICK);
				}
			});
			LinearLayout.LayoutParams params;
			// A WebView gets the full width and the banner's height in dp: "250" gives 250 dp, and
			// a non-number gives 50 dp.
			if (content instanceof WebView) {
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, parseNumber(
								banner.getBannerHeight(), "", 50)));
			} else {
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			layout.addView(content, params);
			sendTracking(banner.getLogUrl(), "Impression", zone);
			Database.getInstance().updateBannerCounter(banner.getBannerId(), zone);
			callback(EVENT_STARTED);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "",
					"", "", "DisplayAds", 0);
		}
	}

	/** Queues a hit for each URL of a "a|b|" list. */
	private static void sendTracking(String urls, String trackingType,
			String zone) {
		if (urls == null)
			return;
		// String.split drops trailing empty strings, so "a|b|" sends two hits.
		for (String url : urls.split("\\|"))
			TrackingPool.getExecutorThread().execute(
					new TrackingProcessor(url, trackingType, zone));
	}

	/** Opens the click URL with its macros expanded, in InAppBrowser or the device browser. */
	private static void openClickUrl(Context ctx, String url) {
		// Macros are expanded before either way of opening the link.
		String link = MacroHandling.MacroReplacing(url, "url");
		if (AlberenConstants.isOpenInAppBrawser) {
			InAppBrowser.open(ctx, link, false, "");
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			// NEW_TASK is needed because customView may pass a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugTrack.SendExceptionReport(e.toString(), "openClickUrl()", "",
					"", "", "", "DisplayAds", 0);
		}
	}

	/** Passes an event to the listener set with AlberenAdSDK.setCallbackListener. */
	private static void callback(int event) {
		AlberenAdSDK.AlberenCallbackListener listener = AlberenAdSDK
				.getCallbackListener();
		if (listener == null)
			return;
		// Listener exceptions are caught so host code cannot break the ad flow.
		try {
			switch (event) {
			case EVENT_STARTED:
				listener.onAdStarted();
				break;
			case EVENT_VIEW_25:
				listener.onVideoView25();
				break;
			case EVENT_VIEW_50:
				listener.onVideoView50();
				break;
			case EVENT_VIEW_75:
				listener.onVideoView75();
				break;
			case EVENT_FINISHED:
				listener.onAdFinished();
				break;
			case EVENT_CLOSE:
				listener.onClose();
				break;
			case EVENT_CLICK:
				listener.onAdClick();
				break;
			case EVENT_SKIP_ENABLE:
				listener.onSkipEnable();
				break;
			case EVENT_ERROR:
				listener.onErrorReceived();
				break;
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "callback()", "", "",
					"", "", "DisplayAds", 0);
		}
	}
}
