package alberen.sdk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static alberen.sdk.Database.value;

/**
 * Entry point for host apps. Callers make a new instance for every call, so all state is static.
 */
public class AlberenAdSDK {

	/**
	 * Events of a shown ad. DisplayAds calls them on the main thread.
	 */
	public interface AlberenCallbackListener {
		void onAdStarted();

		void onVideoView25();

		void onVideoView50();

		void onVideoView75();

		void onAdFinished();

		void onClose();

		void onAdClick();

		void onSkipEnable();

		void onErrorReceived();
	}

	/** Static, because the listener is set on another instance than the one the ad uses. */
	private static AlberenCallbackListener callbackListener;
	private static volatile boolean isInitRunning = false;

	private static final String CREATIVE_FOLDER = "alberen_creatives";
	private static final int DOWNLOAD_TIMEOUT = 10000;

	public AlberenAdSDK() {

	}

	/**
	 * Starts the SDK on its own worker thread and returns at once: it loads the stored settings,
	 * fetches and applies the runtime config, fetches the ads, stores the own banners in Database,
	 * downloads their creatives and starts the shake service when the config turns shake ads on.
	 * A call while a start is still running does nothing. AlberenConstants.strPublisherId is
	 * expected to be set; appContext is taken from ctx when it is not.
	 */
	public void init(Context ctx) {
		try {
			if (AlberenConstants.appContext == null)
				AlberenConstants.appContext = ctx.getApplicationContext();
			synchronized (AlberenAdSDK.class) {
				if (isInitRunning)
					return;
				isInitRunning = true;
			}
			new Thread("alberen-init") {
				@Override
				public void run() {
					try {
						// APC builds a DisplayAds on this thread, and an Activity needs a Looper.
						Looper.prepare();
						startSdk();
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(e.toString(), "init()", "",
								"", "", "", "AlberenAdSDK", 0);
					} finally {
						isInitRunning = false;
					}
				}
			}.start();
		} catch (Exception e) {
			isInitRunning = false;
			DebugTrack.SendExceptionReport(e.toString(), "init()", "", "", "",
					"", "AlberenAdSDK", 0);
		}
	}

	private static void startSdk() {
		APC.getInstance().initializingRuntimeVariables();
		APC.getInstance().parseRuntimeConf(
				APC.getInstance().connectionforAPCURL(
						requestUrl(AlberenConstants.ChangeRuntimeConfigURL,
								AlberenConstants.strRuntimeBaseURL)));
		fetchAds();
		startShakeService();
	}

	/** The server's override when it sent one, else the default, plus the publisher id. */
	private static String requestUrl(String changedUrl, String defaultUrl) {
		String base = changedUrl != null && changedUrl.length() > 0 ? changedUrl
				: defaultUrl;
		String publisherId = "";
		try {
			publisherId = URLEncoder.encode(AlberenConstants.strPublisherId, "UTF-8");
		} catch (Exception e) {
		}
		return base + (base.contains("?") ? "&" : "?") + "pId=" + publisherId;
	}

	private static void fetchAds() {
		try {
			byte[] bytes = AJ.getInstance().fetchData(
					requestUrl(AlberenConstants.ChangeBaseUrl,
							AlberenConstants.strAdBaseURL));
			if (bytes == null)
				return;
			AJ.getInstance().parseCreative(new ByteArrayInputStream(bytes));
			Database.getInstance().insertBannerDetail();
			downloadCreatives();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "fetchAds()", "", "",
					"", "", "AlberenAdSDK", 0);
		}
	}

	/**
	 * Downloads the creative of each own banner of the last response into the app's files
	 * folder, unless an unexpired copy is on disk, and records it in the creative table. A
	 * creative that is markup rather than a web address is written to an .html file.
	 */
	private static void downloadCreatives() {
		try {
			File folder = new File(AlberenConstants.appContext.getFilesDir(),
					CREATIVE_FOLDER);
			folder.mkdirs();
			for (int i = 0; i < AlberenConstants.vPreview_Price.size(); i++) {
				String creative = Database.at(AlberenConstants.vBannerURL, i);
				if (creative.trim().length() == 0)
					continue;
				String path = Database.getInstance().getCreativeFilePath(creative);
				if (path.length() > 0 && new File(path).exists())
					continue;
				boolean isWebAddress = creative.startsWith("http://")
						|| creative.startsWith("https://");
				File file = new File(folder, Parameter.md5(creative)
						+ (isWebAddress ? extension(creative,
								Database.at(AlberenConstants.vContentType, i)) : ".html"));
				boolean saved = isWebAddress ? download(creative, file)
						: writeText(creative, file);
				if (saved) {
					long expiry = System.currentTimeMillis() + 1000
							* Database.parseLong(Database.at(AlberenConstants.vCreativeExpiryTime, i));
					Database.getInstance().insertCreativeDetail(creative,
							file.getAbsolutePath(), "" + expiry);
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "downloadCreatives()",
					"", "", "", "", "AlberenAdSDK", 0);
		}
	}

	/** File extension from the address, else from the content type ("image/png" gives ".png"). */
	private static String extension(String url, String contentType) {
		String name = url.replaceAll("[?#].*$", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.matches(".*\\.[A-Za-z0-9]{1,5}"))
			return name.substring(name.lastIndexOf('.')).toLowerCase();
		if (contentType.matches("[a-z]+/[a-z0-9]{1,5}"))
			return "." + contentType.substring(contentType.indexOf('/') + 1);
		return "";
	}

	/**
	 * GETs url into file, trying again as often as the first number of strRetryForDownload says
	 * (1 to 5 attempts). Only a 200 response is kept.
	 */
	private static boolean download(String url, File file) {
		int attempts = 1;
		try {
			attempts = Integer.parseInt(AlberenConstants.strRetryForDownload.split(",")[0].trim());
		} catch (Exception e) {
		}
		attempts = Math.max(1, Math.min(5, attempts));
		for (int attempt = 0; attempt < attempts; attempt++) {
			HttpURLConnection httpConn = null;
			File part = new File(file.getPath() + ".part");
			try {
				httpConn = (HttpURLConnection) new URL(url.replace(" ", "%20"))
						.openConnection();
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setConnectTimeout(DOWNLOAD_TIMEOUT);
				httpConn.setReadTimeout(DOWNLOAD_TIMEOUT);
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = httpConn.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						int length;
						while ((length = in.read(buffer)) != -1) {
							out.write(buffer, 0, length);
						}
					} finally {
						out.close();
						in.close();
					}
					if (part.renameTo(file))
						return true;
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "download()", url,
						"", "", "", "AlberenAdSDK", 0);
			} finally {
				part.delete();
				if (httpConn != null)
					httpConn.disconnect();
			}
		}
		return false;
	}

	private static boolean writeText(String text, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "writeText()", "", "",
					"", "", "AlberenAdSDK", 0);
		}
		return false;
	}

	private static void startShakeService() {
		try {
			if (AlberenConstants.showAdOnShake
					|| PreferenceManager.getDefaultSharedPreferences(
							AlberenConstants.appContext).getBoolean(
							"isShakeAdEnable", false)) {
				Intent intent = new Intent();
				intent.setClassName(AlberenConstants.appContext,
						"com.alberen.AlberenShakeService");
				AlberenConstants.appContext.startService(intent);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "startShakeService()",
					"", "", "", "", "AlberenAdSDK", 0);
		}
	}

	/**
	 * True when Database holds an active, unexpired own banner for the zone (any zone when zoneId
	 * is empty) whose creative file is on disk and whose day and session caps are not used up.
	 * Location "mid" (or none) is the full-screen place and takes every kind of banner; other
	 * locations take no video. A non-empty adId asks for that banner id only. The chosen banner is
	 * loaded into BannerDetail.
	 */
	public boolean isAdReady(String zoneId, Context ctx, String adId,
			String adLocation) {
		if (AlberenConstants.appContext == null && ctx != null)
			AlberenConstants.appContext = ctx.getApplicationContext();
		boolean fullScreen = adLocation == null || adLocation.length() == 0
				|| adLocation.equalsIgnoreCase("mid");
		return selectBanner(zoneId, adId, fullScreen);
	}

	/**
	 * Picks the banner to show and loads it into BannerDetail. Among the banners that qualify it
	 * takes the one with the fewest impressions today for its weight, the older one on a tie.
	 */
	static boolean selectBanner(String zoneId, String adId, boolean allowVideo) {
		Cursor cursor = null;
		try {
			cursor = Database.getInstance().getZoneBanners(
					zoneId == null ? "" : zoneId);
			long now = System.currentTimeMillis();
			String today = Database.today();
			int chosen = -1;
			String chosenPath = "";
			double chosenShare = 0;
			while (cursor.moveToNext()) {
				if (adId != null && adId.length() > 0
						&& !adId.equals(value(cursor, Database.IMAGE_BANNER_ID)))
					continue;
				if (!allowVideo && isVideo(value(cursor, Database.IMAGE_TYPE),
						value(cursor, Database.IMAGE_CONTENT_TYPE)))
					continue;
				if (Database.parseLong(value(cursor, Database.IMAGE_EXPIRY_TIME)) <= now)
					continue;
				long dayShown = today.equals(value(cursor, Database.IMAGE_COUNTER_DATE)) ? Database
						.parseLong(value(cursor, Database.IMAGE_DAY_COUNTER)) : 0;
				long sessionShown = Database.SESSION_ID.equals(value(cursor,
						Database.IMAGE_COUNTER_SESSION)) ? Database.parseLong(value(
						cursor, Database.IMAGE_SESSION_COUNTER)) : 0;
				long dayCap = Database.parseLong(value(cursor, Database.IMAGE_DAY_CAP));
				long sessionCap = Database.parseLong(value(cursor, Database.IMAGE_SESSION_CAP));
				// A cap of 0 means no cap.
				if ((dayCap > 0 && dayShown >= dayCap)
						|| (sessionCap > 0 && sessionShown >= sessionCap))
					continue;
				String path = Database.getInstance().getCreativeFilePath(
						value(cursor, Database.IMAGE_URL));
				if (path.length() == 0 || !new File(path).isFile())
					continue;
				double share = dayShown
						/ (double) Math.max(1, Database.parseLong(value(cursor, Database.IMAGE_WEIGHT)));
				if (chosen < 0 || share < chosenShare) {
					chosen = cursor.getPosition();
					chosenPath = path;
					chosenShare = share;
				}
			}
			if (chosen < 0)
				return false;
			cursor.moveToPosition(chosen);
			loadBannerDetail(cursor, chosenPath);
			return true;
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "selectBanner()", "",
					"", "", "", "AlberenAdSDK", 0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	static boolean isVideo(String type, String contentType) {
		return type.equalsIgnoreCase("video") || contentType.startsWith("video/");
	}

	private static void loadBannerDetail(Cursor cursor, String path) {
		BannerDetail banner = BannerDetail.getInstance();
		banner.setBannerId(value(cursor, Database.IMAGE_BANNER_ID));
		banner.setZoneId(value(cursor, Database.IMAGE_ZONE_ID));
		banner.setBannerType(value(cursor, Database.IMAGE_TYPE));
		banner.setImageContentType(value(cursor, Database.IMAGE_CONTENT_TYPE));
		banner.setBannerHeight(value(cursor, Database.IMAGE_HEIGHT));
		banner.setBannerPath(path);
		banner.setDownloadUrl(value(cursor, Database.IMAGE_URL));
		banner.setClickUrl(value(cursor, Database.IMAGE_CLICK_URL));
		banner.setLogUrl(value(cursor, Database.IMAGE_LOG_URL));
		banner.setClickTrackUrl(value(cursor, Database.IMAGE_CLICK_TRACK_URL));
		banner.setVideoStartTackUrl(value(cursor, Database.IMAGE_VIDEO_START_URL));
		banner.setVideoFirstTackUrl(value(cursor, Database.IMAGE_VIDEO_FIRST_URL));
		banner.setVideoSecondTackUrl(value(cursor, Database.IMAGE_VIDEO_SECOND_URL));
		banner.setVideoMidTackUrl(value(cursor, Database.IMAGE_VIDEO_THIRD_URL));
		banner.setVideoCompleteTackUrl(value(cursor, Database.IMAGE_VIDEO_COMPLETE_URL));
		banner.setBannerSkipTime(value(cursor, Database.IMAGE_SKIP_TIME));
		banner.setCrossTime(value(cursor, Database.IMAGE_CROSS_TIME));
		banner.setBannerSkipText(value(cursor, Database.IMAGE_SKIP_TEXT));
		banner.setBannerPreFetch(value(cursor, Database.IMAGE_PREFETCH));
		banner.setBannerClickTime(value(cursor, Database.IMAGE_CLICK_TIME));
		banner.setBannerRatio(value(cursor, Database.IMAGE_RATIO));
		banner.setBannerCondition(value(cursor, Database.IMAGE_CONDITION));
		banner.setHashTag(value(cursor, Database.IMAGE_HASH_TAG));
		banner.setCanpainName(value(cursor, Database.IMAGE_CAMPAIGN));
		banner.setCanpainPath50(value(cursor, Database.IMAGE_CAMPAIGN_50));
		banner.setCanpainType50(value(cursor, Database.IMAGE_CAMPAIGN_TYPE_50));
		banner.setCanpainPath250(value(cursor, Database.IMAGE_CAMPAIGN_250));
		banner.setCanpainType250(value(cursor, Database.IMAGE_CAMPAIGN_TYPE_250));
		banner.setECardBanner(value(cursor, Database.IMAGE_ECARD));
	}

	/** Keeps the listener for the ad events of every instance. */
	public void setCallbackListener(AlberenCallbackListener listener) {
		callbackListener = listener;
	}

	static AlberenCallbackListener getCallbackListener() {
		return callbackListener;
	}

	/**
	 * Tracking event from inside the SDK: "ar" is an ad request, whose payload (its HTTP status)
	 * is in AlberenConstants.adRequested. It is logged in debug mode.
	 */
	public static void OnTackingChecked(String eventCode) {
		try {
			if (AlberenConstants.flagdebug)
				Log.d("AlberenSDK", "event " + eventCode + " "
						+ AlberenConstants.adRequested);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "OnTackingChecked()",
					"", "", "", "", "AlberenAdSDK", 0);
		}
	}
}
