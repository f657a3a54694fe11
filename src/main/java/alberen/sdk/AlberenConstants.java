package alberen.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Shared state of the SDK. Everything is static: the host sets appContext and strPublisherId,
 * the runtime settings are given their start values by DisplayAds.initConstants() and are then
 * loaded and updated by APC, and AJ fills the creative vectors on each ad fetch.
 */
public class AlberenConstants {

	/**
	 * Host of the ad server. A run points it elsewhere with -Dalberen.server=http://host:port.
	 */
	private static final String SERVER = System.getProperty("alberen.server",
			"http://127.0.0.1:8090");

	/* context and identity */
	public static Context appContext;
	public static String strPublisherId = "";
	/** Advertising id, looked up once by APC.connectionforAPCURL. */
	public static String strAdId = "";
	/**
	 * Public IP, looked up once by APC.connectionforAPCURL through an outside service while it is
	 * empty, so a run that must stay local gives it a value first.
	 */
	public static String strIp = "";
	/** Version suffix of the SDK's database file names. */
	public static String ajv = "6.0.07";

	/* server addresses */
	/** Runtime config (APC) address; the request adds ?pId=. Config key bm overrides it. */
	public static String strRuntimeBaseURL = SERVER + "/apc";
	/** Ad (AJ) address; the request adds ?pId=. Config key bu overrides it. */
	public static String strAdBaseURL = SERVER + "/aj";
	/** Opportunity tracking; callers append their own parameters. */
	public static String strOppurtunityUrl = SERVER + "/track/opportunity?pId={publisher_id}";
	/** Event tracking; {eventId} is replaced by the caller. */
	public static String eventTrackUrl = SERVER + "/track/event?pId={publisher_id}&eventId={eventId}";

	/* host choices */
	public static String onSkakeAdZoneId = "";
	public static String strFirstActivityPath = "";
	/** True opens ad clicks in the SDK's InAppBrowser, false in the device browser. */
	public static boolean isOpenInAppBrawser = false;

	/*
	 * Runtime settings (config keys sn.pId.*), stored in the runtime table. Their start values
	 * come from DisplayAds.initConstants(); until then they only hold non-null placeholders.
	 */
	public static String strAutoRefreshRate = "";
	public static String strAdToCloseAfter = "";
	public static String strSkipToAppearAfter = "";
	public static String strSkipTextLaunchSplash = "";
	public static String strSkipTextExitSplash = "";
	public static String strLaunchSplashNotClick = "";
	public static String strExitSplashNotClick = "";
	public static String strAdPlacementLaunchSplash = "";
	public static String strAdPlacementExitSplash = "";
	public static String strVideoLandMode = "";
	public static String strBannerExpTime = "";
	public static String strCreativeExpTime = "";
	public static int iminVideoBanners = 0;
	public static int iminInterstitialBanners = 0;
	public static int iminImageBanners = 0;
	public static int iminTextBanners = 0;
	public static String strAdText = "";
	public static String strAdTextDelay = "";
	public static String strAdFetchTimeout = "";
	public static String strAjRetryLimit = "";
	public static String strIsStartZoneActive = "";
	public static String strIsEndZoneActive = "";
	public static String strIsTopZoneActive = "";
	public static String strIsBottomZoneActive = "";
	public static String strDebugMode = "";
	public static String strMaxMemoryUsed = "";
	public static String strOkCounter = "";
	public static String strErrorCounter = "";
	public static String strOkSleep = "";
	public static String strErrorSleep = "";
	public static String strAdPlacementAtHeader = "";
	public static String strAdPlacementAtFooter = "";
	public static int youtubeDelayTimer = 0;
	public static int cacheDeletionTimer = 0;
	public static boolean btnTopPositoion = false;
	public static int imaxVideoBanners = 0;
	public static int imaxInterstitialBanners = 0;
	public static int imaxImageBanners = 0;
	public static int imaxTextBanners = 0;
	public static boolean isCrashTrackingActive = false;
	/** Must hold digits: APC parses it as a long. */
	public static String strCacheDeleteTimeStamp = "0";
	public static int sessionTimeout = 0;
	public static String strProfileUrl = "";
	public static String strprofileUpdateTimestamp = "";
	public static String strProfileRetryInterval = "";
	public static int mediation_fetch_if_meta_less_than_or_equal_to = 0;
	public static int mediation_minimum_count = 0;
	public static int mediation_maximum_count = 0;
	public static String strProfileRetrycount = "";
	public static String strmute = "";
	public static String strBrowser = "";
	public static String strAjTheme = "";
	public static String strLogoPosition = "";
	public static boolean isFailureTrackingActive = false;
	public static String strSessionFatcher = "";
	public static String strExcludedSession = "";
	public static String sessionTimeBetweenTwoAd = "";
	public static String sessionDuretion = "";
	public static String sessionExpiryTime = "";
	public static String userDayCap = "";
	public static String userSessionCap = "";
	public static boolean isQueueAvailable = false;
	public static String strAjBackgroundhitTime = "";
	public static String strAjRetryWhenfail = "";
	public static String strRetryForDownload = "";
	public static String mainThreadSleepTime = "";
	public static String meditionTimmer = "";
	public static boolean isSendAppList = false;
	public static boolean isVideoResume = false;
	public static boolean isServiceRunning = false;
	public static String strAjForgroundhitTime = "";
	public static boolean isGetEmailId = false;
	/** Must hold digits: APC parses it as a long. */
	public static String GeoFetchingSleepTime = "0";
	public static String strExportDatabaseName = "";
	public static String mainThreadSleepTimeInGapBackground = "";
	public static String mainThreadSleepTimeGapInForground = "";
	public static boolean isLocationFromGPA = false;
	public static String jsonForPriority = "";
	public static String strPlace = "";
	public static String strImgeZoneId = "";
	public static String strInterZoneId = "";
	public static String strTextZoneId = "";
	public static String strVideoZoneId = "";
	public static String ChangeRuntimeConfigURL = "";
	public static String ChangeBaseUrl = "";
	public static String strPArallelDownloadVideo = "";
	public static String initialDownload = "";
	public static String totalAd = "";
	public static String timeGap = "";
	public static String pre = "";
	public static String buffer = "";
	public static String end = "";

	/* settings from the config that are not stored in the runtime table */
	public static boolean isNumberFetch = false;
	public static String clickDelayTime = "2000";
	public static boolean showAdOnShake = false;
	public static long hitGeoTime = 0;
	public static boolean flagdebug = false;
	public static boolean flagerror = false;
	public static boolean flagwarning = false;
	public static boolean flaginfo = false;
	/** Close control position, first part of strPlace. */
	public static String strCrossPlace = "";
	/** Ad label position, second part of strPlace. */
	public static String strLogoPlace = "";

	/* mediation lists rebuilt from config key ch, one element per accepted entry */
	public static ArrayList<String> urlMeditaion = new ArrayList<String>();
	public static ArrayList<String> mediation_type = new ArrayList<String>();
	public static ArrayList<String> mediation_content_type = new ArrayList<String>();
	public static ArrayList<String> meta_expiry_time = new ArrayList<String>();
	public static ArrayList<String> creative_expiry_time = new ArrayList<String>();
	public static ArrayList<Integer> weight = new ArrayList<Integer>();
	public static ArrayList<Integer> day_capping = new ArrayList<Integer>();
	public static ArrayList<Integer> session_capping = new ArrayList<Integer>();
	public static ArrayList<Integer> Ratio = new ArrayList<Integer>();
	public static ArrayList<Integer> banner_id = new ArrayList<Integer>();
	public static ArrayList<String> Multiple_zone_id = new ArrayList<String>();
	public static ArrayList<String> source_type = new ArrayList<String>();
	public static ArrayList<String> skipTime = new ArrayList<String>();
	public static ArrayList<String> skipText = new ArrayList<String>();
	public static ArrayList<String> preFetching = new ArrayList<String>();
	public static ArrayList<String> clickTime = new ArrayList<String>();
	public static ArrayList<String> rating = new ArrayList<String>();
	public static ArrayList<String> local_targeting = new ArrayList<String>();
	public static ArrayList<String> cross_time = new ArrayList<String>();
	public static ArrayList<String> excludedSessionArray = new ArrayList<String>();

	/*
	 * Own banners of the last ad response, filled by AJ.parseCreative: one element per banner,
	 * in response order, so one index refers to the same banner in every vector.
	 */
	public static Vector<String> vSourceType = new Vector<String>();
	public static Vector<String> vWidth = new Vector<String>();
	public static Vector<String> vHeight = new Vector<String>();
	public static Vector<String> vBannerId = new Vector<String>();
	public static Vector<String> vBannerURL = new Vector<String>();
	public static Vector<String> vType = new Vector<String>();
	public static Vector<String> vDisplayType = new Vector<String>();
	public static Vector<String> vContentType = new Vector<String>();
	public static Vector<String> vZoneId = new Vector<String>();
	public static Vector<String> vCreativeExpiryTime = new Vector<String>();
	public static Vector<String> vExpiryTime = new Vector<String>();
	public static Vector<Integer> vWeight = new Vector<Integer>();
	public static Vector<Integer> vDayCap = new Vector<Integer>();
	public static Vector<Integer> vSessionCap = new Vector<Integer>();
	public static Vector<String> vStatus = new Vector<String>();
	public static Vector<String> vHashTag = new Vector<String>();
	public static Vector<String> vNativeTitle = new Vector<String>();
	public static Vector<String> vNativeSubTitle = new Vector<String>();
	public static Vector<String> vNativeRating = new Vector<String>();
	public static Vector<String> vNativeBottomText = new Vector<String>();
	public static Vector<String> vNativePkgName = new Vector<String>();
	public static Vector<String> vNativeEarnValue = new Vector<String>();
	public static Vector<String> vNativeDescription = new Vector<String>();
	public static Vector<String> vNativeTC = new Vector<String>();
	public static Vector<String> vClickURL = new Vector<String>();
	public static Vector<String> vCampainBanner = new Vector<String>();
	public static Vector<String> vECard = new Vector<String>();
	public static Vector<String> vCampainBanner50 = new Vector<String>();
	public static Vector<String> vCampainBannerContentType50 = new Vector<String>();
	public static Vector<String> vCampainBanner250 = new Vector<String>();
	public static Vector<String> vCampainBannerContentType250 = new Vector<String>();
	/** Impression URLs of each banner, each followed by '|'. */
	public static Vector<String> vLogURL = new Vector<String>();
	public static Vector<String> vSize = new Vector<String>();
	public static Vector<String> vFrom = new Vector<String>();
	public static Vector<String> vSkipTime = new Vector<String>();
	public static Vector<String> vSkipCrossTime = new Vector<String>();
	public static Vector<String> vVidTrack = new Vector<String>();
	/** Click-tracking URLs (snt.ctra), each followed by '|'. */
	public static Vector<String> vClickTrackURL = new Vector<String>();
	public static Vector<String> vdTrackStartURLs = new Vector<String>();
	/** 25 % (snt.vd.f). */
	public static Vector<String> vdTrackFirstQUrls = new Vector<String>();
	/** 50 % (snt.vd.m). */
	public static Vector<String> vdTrackSecondQUrls = new Vector<String>();
	/** 75 % (snt.vd.t). */
	public static Vector<String> vdTrackMidPointUrls = new Vector<String>();
	public static Vector<String> vdTrackCompleteUrls = new Vector<String>();
	/** Banner key: MD5 of the impression URLs, "" when the banner has none. */
	public static Vector<String> md5Vector = new Vector<String>();
	public static Vector<String> vSkipText = new Vector<String>();
	public static Vector<String> vPreFetching = new Vector<String>();
	public static Vector<String> vClickTime = new Vector<String>();
	public static Vector<Integer> vRatio = new Vector<Integer>();
	public static Vector<String> vLocal_targeting = new Vector<String>();
	public static Vector<String> vPreview_Image = new Vector<String>();
	public static Vector<String> vPreview_Name = new Vector<String>();
	public static Vector<String> vPreview_Desc = new Vector<String>();
	public static Vector<String> vPreview_Price = new Vector<String>();

	/* mirrors of the current banner kept by BannerDetail */
	public static String strSkipText = "skip";
	public static String strClickTime = "2000";
	public static String strPreFetch = "";
	public static String strRatio = "";
	public static String strCondition = "";

	/* other state */
	public static boolean boolTimeover = false;
	/** Payload of the last ad request event ("statusCode"). */
	public static HashMap<String, String> adRequested = new HashMap<String, String>();
	public static ArrayList<String> InstalledAppList = new ArrayList<String>();
	/** Last non-empty offer list handed out by NativeAd.getNativeAds(). */
	public static ArrayList NativeAppList = new ArrayList();

	/**
	 * True when the device has a connected active network. A null context gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True when this app's process is not in the foreground, e.g. only its service is running.
	 */
	public static boolean isApplicationSentToBackground(Context context) {
		try {
			ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(processInfo);
			return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		} catch (Exception e) {
			return false;
		}
	}
}
