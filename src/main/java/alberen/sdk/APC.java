/*
 * Downloads a JSON runtime configuration, applies it to the SDK's settings and keeps a stored copy
 * for later launches. connectionforAPCURL returns the HTTP body as a stream. parseRuntimeConf
 * buffers that stream and passes it to parseRunTime, which reads short keys under "sn"."pId",
 * sends each to an APCRuntimeValidation setter and records the result in a map keyed by
 * runtime-table column names. The stored row is then updated from that map.
 * initializingRuntimeVariables reloads every setting from the row, and clearCacheByRunTime wipes
 * cached creatives when the cache-delete stamp has moved forward. Mediation entries from "ch"
 * become Database rows and index-aligned static lists in AlberenConstants, which every step
 * shares.
 */
package alberen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.alberen.sdkadapter.AlberenSdkAdapter;
import com.alberen.sdkadapter.TyrooAdAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance, since the constructor is private. Its instance state is the
 * runTimedata map, and urlArray is a static list shared by all callers.
 */
public class APC {
    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    private static APC _instance = null;
    /**
     * Holds the raw JSON text of each mediation entry under "ch", in key order "1", "2", and so
     * on. readMediationObject clears it at the start of every mediation pass, so it only ever
     * describes the latest configuration.
     */
    public static ArrayList<String> urlArray = new ArrayList<String>();
    /**
     * Maps runtime-table column names to values. It is handed to parseRunTime and replaced by the
     * same map on return, so keys from earlier parses stay until a later parse overwrites them.
     */
    HashMap<String, String> runTimedata = new HashMap<String, String>();

    private APC() {
    }


    /**
     * Returns the single instance and creates it on the first call. Any exception during creation
     * is swallowed, and the method then returns whatever _instance holds.
     */
    public static APC getInstance() {
        try {
            if (_instance == null) {
                _instance = new APC();
            }
        } catch (Exception e) {
        }
        return _instance;
    }


    /**
     * Fills rtHashmap from the "sn"."pId" object and returns that same map, not a copy. Each known
     * key is cast to String, which means a value sent as a JSON number, such as 30 instead of
     * "30", throws ClassCastException. Only JSONException is caught here, so that exception leaves
     * the method and the keys after it are not processed. Keys that are absent leave both the
     * setting and the map entry as they were.
     */
    public HashMap<String, String> parseRunTime(InputStream inputStream,
                                                HashMap<String, String> rtHashmap) {
        try {
            // Reads the whole stream and closes it. Each line gets a trailing "\n", which has no
            // effect on JSON parsing.
            String rtJson = convertStreamToString(inputStream);
            JSONObject rtOject = new JSONObject(rtJson);
            String strAutoRefreshRate;
            String strAdToCloseAfter;
            String strSkipToAppearAfter;
            String strSkipTextLaunchSplash;
            String strSkipTextExitSplash;
            String strLaunchSplashNotClick;
            String strExitSplashNotClick;
            String strAdPlacementLaunchSplash;
            String strAdPlacementExitSplash;
            String strVideoLandMode;
            String strBannerExpTime;
            String strCreativeExpTime;
            String strMinNumBannersVideo;
            String strMinNumBannersInter;
            String strMinNumBannersImage;
            String strMinNumBannerstext;
            String strAdText;
            String strAdTextDelay;
            String strAdFetchTimeout;
            String strXmlRetryLimit;
            String strIsStartZoneActive;
            String strIsEndZoneActive;
            String strIsTopZoneActive;
            String strIsBottomZoneActive;
            String strDebugMode;
            String strMaxMemoryUsed;
            String strOkCounter;
            String strErrorCounter;
            String strOkSleep;
            String strErrorSleep;
            String strAdPlacementAtHeader;
            String strAdPlacementAtFooter;
            String strCacheDeleteTimeStamp;
            String strbtnTopPosition;
            String strmaxnumvideo;
            String strmaxnuminter;
            String strmaxnumimage;
            String strmaxnumtext;
            String strcacheDeletionTimer;
            String strretryfordownload;
            String strmute;
            String strBrowser;
            String strAjTheme;
            String sessionTimeBetweenTwoAd;
            String sessionDuretion;
            String sessionExpiryTime;
            String userDayCap;
            String userSessionCap;
            String strProfileUrl;
            String strprofileUpdateTimestamp;
            String strProfileRetrycount;
            String strProfileRetryInterval;
            String strLogoPosition;
            String strSessionFatcher;
            String strExcludedSession;
            String strQuequeAvailable;
            String ChangeBaseUrl;
            String sendAppList, isVideoResume, isServiceRunning;
            String isGetEmailId;

            String strAjForgroundhitTime;
            String strAjBackgroundhitTime;
            String mainThreadSleepTime;
            String meditionTimmer;
            String strhitajfail;
            String GeoFetchingSleepTime;
            String strExportDatabaseName;
            String youtubedelay_timer;
            String isCrashTrackingActive;
            String strPArallelDownloadVideo;
            String mediation_fetch_if_meta_less_than_or_equal_to;
            String mediation_minimum_count;
            String mediation_maximum_count;
            String mainThreadSleepTimeInGapBackground;
            String mainThreadSleepTimeInForground;
            String isLocationFromGPA, lauch_fatch, strBaseUrl;


            // optJSONObject returns null when "sn" is missing or is not an object. In that case,
            // or when "pId" is missing, nothing below runs and the map comes back unchanged.
            JSONObject configdata = rtOject.optJSONObject("sn");
            if (configdata != null && configdata.optJSONObject("pId") != null) {
                // getJSONObject cannot throw here because the check above has already confirmed
                // "pId" is an object.
                JSONObject rtObj = configdata.getJSONObject("pId");

                // Each key follows the same pattern: read the string, pass it to the setter, then
                // store the current AlberenConstants value rather than the raw string. The map
                // therefore reflects the value after the setter has run.
                if (rtObj.has("aa")) {
                    strAutoRefreshRate = (String) rtObj.get("aa");
                    APCRuntimeValidation.getInstance().setStrAutoRefreshRate(
                            strAutoRefreshRate);
                    // The "" + prefix turns a null constant into the text "null". Entries without
                    // the prefix, like the next one, store a null constant as a real null.
                    rtHashmap.put("auto_refresh_rate", ""
                            + AlberenConstants.strAutoRefreshRate);
                }

                if (rtObj.has("ab")) {
                    strAdToCloseAfter = (String) rtObj.get("ab");
                    APCRuntimeValidation.getInstance().setStrAdToCloseAfter(
                            strAdToCloseAfter);
                    rtHashmap.put("ad_to_close_after",
                            AlberenConstants.strAdToCloseAfter);
                }
                if (rtObj.has("ac")) {
                    strSkipToAppearAfter = (String) rtObj.get("ac");
                    APCRuntimeValidation.getInstance()
                            .setStrSkipToAppearAfter(strSkipToAppearAfter);
                    rtHashmap.put("skip_to_appear_after",
                            AlberenConstants.strSkipToAppearAfter);
                }

                if (rtObj.has("ad")) {
                    strSkipTextLaunchSplash = (String) rtObj.get("ad");
                    APCRuntimeValidation.getInstance()
                            .setStrSkipTextLaunchSplash(strSkipTextLaunchSplash);
                    rtHashmap.put("skip_text_launch_splash",
                            AlberenConstants.strSkipTextLaunchSplash);
                }

                if (rtObj.has("ae")) {
                    strSkipTextExitSplash = (String) rtObj.get("ae");
                    APCRuntimeValidation.getInstance().setStrSkipTextExitSplash(
                            strSkipTextExitSplash);
                    rtHashmap.put("skip_text_exit_splash",
                            AlberenConstants.strSkipTextExitSplash);
                }

                if (rtObj.has("af")) {
                    strLaunchSplashNotClick = (String) rtObj.get("af");
                    APCRuntimeValidation.getInstance().setStrLaunchSplashNotClick(
                            strLaunchSplashNotClick);
                    rtHashmap.put("launch_splash_not_click",
                            AlberenConstants.strLaunchSplashNotClick);
                }

                if (rtObj.has("ag")) {
                    strExitSplashNotClick = (String) rtObj.get("ag");
                    APCRuntimeValidation.getInstance().setStrExitSplashNotClick(
                            strExitSplashNotClick);
                    rtHashmap.put("exit_splash_not_click",
                            AlberenConstants.strExitSplashNotClick);
                }

                if (rtObj.has("ah")) {
                    strAdPlacementLaunchSplash = (String) rtObj.get("ah");
                    APCRuntimeValidation.getInstance()
                            .setStrAdPlacementLaunchSplash(
                                    strAdPlacementLaunchSplash);
                    rtHashmap
                            .put("ad_placement_launch_splash",
                                    AlberenConstants.strAdPlacementLaunchSplash);
                }
                if (rtObj.has("ai")) {
                    strAdPlacementExitSplash = (String) rtObj.get("ai");
                    APCRuntimeValidation.getInstance().setStrAdPlacementExitSplash(
                            strAdPlacementExitSplash);
                    rtHashmap.put("ad_placement_exit_splash",
                            AlberenConstants.strAdPlacementExitSplash);
                }

                if (rtObj.has("aj")) {
                    strVideoLandMode = (String) rtObj.get("aj");
                    APCRuntimeValidation.getInstance().setStrVideoLandMode(
                            strVideoLandMode);
                    rtHashmap.put("video_in_landscape_mode",
                            AlberenConstants.strVideoLandMode);
                }
                if (rtObj.has("ak")) {
                    strBannerExpTime = (String) rtObj.get("ak");
                    APCRuntimeValidation.getInstance()
                            .setStrBannerExpTime(strBannerExpTime);
                    rtHashmap.put("banner_expiry_time",
                            AlberenConstants.strBannerExpTime);
                }
                if (rtObj.has("al")) {
                    strCreativeExpTime = (String) rtObj.get("al");
                    APCRuntimeValidation.getInstance()
                            .setStrCreativeExpTime(strCreativeExpTime);
                    rtHashmap.put("creative_expiry_time",
                            AlberenConstants.strCreativeExpTime);
                }

                // Video minimum. It must be processed before "bq", because the maximum fallback
                // below adds one to it.
                if (rtObj.has("am")) {
                    strMinNumBannersVideo = (String) rtObj.get("am");
                    APCRuntimeValidation.getInstance().setIminVideoBanners(
                            strMinNumBannersVideo);
                    // A setting that comes out as 0 is raised to 1, so "0" stored under
                    // "min_num_banners_video" becomes "1".
                    if (AlberenConstants.iminVideoBanners == 0) {
                        AlberenConstants.iminVideoBanners = 1;
                    }
                    rtHashmap.put("min_num_banners_video", ""
                            + AlberenConstants.iminVideoBanners);
                }

                if (rtObj.has("an")) {
                    strMinNumBannersInter = (String) rtObj.get("an");
                    APCRuntimeValidation.getInstance()
                            .setIminInterstitialBanners(strMinNumBannersInter);
                    // Same floor of 1 for the interstitial minimum, which "br" later uses as the
                    // base for its fallback maximum.
                    if (AlberenConstants.iminInterstitialBanners == 0) {
                        AlberenConstants.iminInterstitialBanners = 1;
                    }
                    rtHashmap.put("min_num_banners_inter", ""
                            + AlberenConstants.iminInterstitialBanners);
                }
                if (rtObj.has("ao")) {
                    strMinNumBannersImage = (String) rtObj.get("ao");
                    APCRuntimeValidation.getInstance().setIminImageBanners(
                            strMinNumBannersImage);
                    // For images the floor is 3, not 1. With "ao" set to "0", the map receives "3"
                    // and the "bs" fallback becomes 4.
                    if (AlberenConstants.iminImageBanners == 0) {
                        AlberenConstants.iminImageBanners = 3;
                    }
                    rtHashmap.put("min_num_banners_image", ""
                            + AlberenConstants.iminImageBanners);
                }

                if (rtObj.has("ap")) {
                    strMinNumBannerstext = (String) rtObj.get("ap");
                    APCRuntimeValidation.getInstance().setIminTextBanners(
                            strMinNumBannerstext);
                    // Text minimum floor of 1. The "bt" branch reads it as the base for its
                    // fallback maximum.
                    if (AlberenConstants.iminTextBanners == 0) {
                        AlberenConstants.iminTextBanners = 1;
                    }
                    rtHashmap.put("min_num_banners_text", ""
                            + AlberenConstants.iminTextBanners);
                }

                if (rtObj.has("aq")) {
                    strAdText = (String) rtObj.get("aq");
                    APCRuntimeValidation.getInstance().setStrAdText(strAdText);
                    rtHashmap.put("ad_text", AlberenConstants.strAdText);
                }
                if (rtObj.has("ar")) {
                    strAdTextDelay = (String) rtObj.get("ar");
                    APCRuntimeValidation.getInstance()
                            .setStrAdTextDelay(strAdTextDelay);
                    rtHashmap.put("ad_text_delay",
                            AlberenConstants.strAdTextDelay);
                }
                if (rtObj.has("as")) {
                    strAdFetchTimeout = (String) rtObj.get("as");
                    APCRuntimeValidation.getInstance().setStrAdFetchTimeout(
                            strAdFetchTimeout);
                    rtHashmap.put("ad_fetch_timeout",
                            AlberenConstants.strAdFetchTimeout);
                }
                if (rtObj.has("at")) {
                    strXmlRetryLimit = (String) rtObj.get("at");
                    APCRuntimeValidation.getInstance().setStrAjRetryLimit(
                            strXmlRetryLimit);
                    rtHashmap.put("xml_retry_limit",
                            AlberenConstants.strAjRetryLimit);
                }

                if (rtObj.has("ba")) {
                    strIsStartZoneActive = (String) rtObj.get("ba");
                    APCRuntimeValidation.getInstance().setStrIsStartZoneActive(
                            strIsStartZoneActive);
                    rtHashmap.put("start_zone",
                            AlberenConstants.strIsStartZoneActive);
                }

                if (rtObj.has("bb")) {
                    strIsEndZoneActive = (String) rtObj.get("bb");
                    APCRuntimeValidation.getInstance().setStrIsEndZoneActive(
                            strIsEndZoneActive);
                    rtHashmap.put("end_zone",
                            AlberenConstants.strIsEndZoneActive);
                }

                if (rtObj.has("bc")) {
                    strIsTopZoneActive = (String) rtObj.get("bc");
                    APCRuntimeValidation.getInstance().setStrIsTopZoneActive(
                            strIsTopZoneActive);
                    rtHashmap.put("top_zone",
                            AlberenConstants.strIsTopZoneActive);
                }

                if (rtObj.has("bd")) {
                    strIsBottomZoneActive = (String) rtObj.get("bd");
                    APCRuntimeValidation.getInstance()
                            .setStrIsBottomZoneActive(strIsBottomZoneActive);
                    rtHashmap.put("bottum_zone",
                            AlberenConstants.strIsBottomZoneActive);
                }

                if (rtObj.has("be")) {
                    strDebugMode = (String) rtObj.get("be");
                    APCRuntimeValidation.getInstance().setStrDebugMode(
                            strDebugMode);
                    rtHashmap
                            .put("debug_mode", AlberenConstants.strDebugMode);

                    // Debug mode turns all four log flags on or off together. Any value other than
                    // "true" in any letter case switches them all off. If the constant is null,
                    // equalsIgnoreCase throws NullPointerException, which escapes this method.
                    if (AlberenConstants.strDebugMode
                            .equalsIgnoreCase("true")) {
                        AlberenConstants.flagdebug = true;
                        AlberenConstants.flagerror = true;
                        AlberenConstants.flagwarning = true;
                        AlberenConstants.flaginfo = true;
                    } else {
                        AlberenConstants.flagdebug = false;
                        AlberenConstants.flagerror = false;
                        AlberenConstants.flagwarning = false;
                        AlberenConstants.flaginfo = false;
                    }
                }
                if (rtObj.has("bf")) {
                    strMaxMemoryUsed = (String) rtObj.get("bf");
                    APCRuntimeValidation.getInstance().setStrMaxMemoryUsed(
                            strMaxMemoryUsed);
                    rtHashmap.put("max_memory_used",
                            AlberenConstants.strMaxMemoryUsed);
                }
                if (rtObj.has("bg")) {
                    strOkCounter = (String) rtObj.get("bg");
                    APCRuntimeValidation.getInstance().setStrOkCounter(
                            strOkCounter);
                    rtHashmap
                            .put("ok_counter", AlberenConstants.strOkCounter);
                }
                if (rtObj.has("bh")) {
                    strErrorCounter = (String) rtObj.get("bh");
                    APCRuntimeValidation.getInstance().setStrErrorCounter(
                            strErrorCounter);
                    rtHashmap.put("error_counter",
                            AlberenConstants.strErrorCounter);
                }
                if (rtObj.has("bi")) {
                    strOkSleep = (String) rtObj.get("bi");
                    APCRuntimeValidation.getInstance().setStrOkSleep(strOkSleep);
                    rtHashmap.put("ok_sleep", AlberenConstants.strOkSleep);
                }
                if (rtObj.has("bj")) {
                    strErrorSleep = (String) rtObj.get("bj");
                    APCRuntimeValidation.getInstance().setStrErrorSleep(
                            strErrorSleep);
                    rtHashmap.put("error_sleep", AlberenConstants.strErrorSleep);
                }
                if (rtObj.has("bk")) {
                    strAdPlacementAtHeader = (String) rtObj.get("bk");
                    APCRuntimeValidation.getInstance()
                            .setStrAdPlacementAtHeader(strAdPlacementAtHeader);
                    rtHashmap.put("header_zone_id",
                            AlberenConstants.strAdPlacementAtHeader);
                }

                if (rtObj.has("bl")) {
                    strAdPlacementAtFooter = (String) rtObj.get("bl");
                    APCRuntimeValidation.getInstance()
                            .setStrAdPlacementAtFooter(strAdPlacementAtFooter);
                    rtHashmap.put("footer_zone_id",
                            AlberenConstants.strAdPlacementAtFooter);
                }

                // The youtube delay is written into the map as text built from the numeric
                // constant.
                if (rtObj.has("bn")) {
                    youtubedelay_timer = (String) rtObj.get("bn");
                    APCRuntimeValidation.getInstance().setYoutubeDelayTimer(
                            youtubedelay_timer);
                    rtHashmap.put("youtubedelay_timer", ""
                            + AlberenConstants.youtubeDelayTimer);
                }
                // This key alone runs inside its own try. A bad "bo" value is silently skipped and
                // parsing carries on with the keys after it.
                if (rtObj.has("bo")) {
                    try {
                        strcacheDeletionTimer = (String) rtObj.get("bo");
                        APCRuntimeValidation.getInstance().setCacheDeletionTimer(
                                strcacheDeletionTimer);
                        rtHashmap.put("cachedeletion_timer", ""
                                + AlberenConstants.cacheDeletionTimer);
                    } catch (Exception e) {
                    }

                }

                if (rtObj.has("bp")) {
                    strbtnTopPosition = (String) rtObj.get("bp");
                    APCRuntimeValidation.getInstance().setBtnTopPositoion(
                            strbtnTopPosition);
                    rtHashmap.put("isbtnposition", ""
                            + AlberenConstants.btnTopPositoion);
                }

                // Maximums are parsed after all the minimums. When a maximum comes out as 0, it
                // falls back to the minimum from this same parse plus one: a video minimum of 1
                // gives a maximum of 2.
                if (rtObj.has("bq")) {
                    strmaxnumvideo = (String) rtObj.get("bq");
                    APCRuntimeValidation.getInstance().setImaxVideoBanners(
                            strmaxnumvideo);
                    if (AlberenConstants.imaxVideoBanners == 0) {
                        AlberenConstants.imaxVideoBanners = AlberenConstants.iminVideoBanners + 1;
                    }
                    rtHashmap.put("max_num_banners_video", ""
                            + AlberenConstants.imaxVideoBanners);
                }
                // Interstitial maximum fallback. For example, a minimum of 1 gives 2.
                if (rtObj.has("br")) {
                    strmaxnuminter = (String) rtObj.get("br");
                    APCRuntimeValidation.getInstance()
                            .setImaxInterstitialBanners(strmaxnuminter);
                    if (AlberenConstants.imaxInterstitialBanners == 0) {
                        AlberenConstants.imaxInterstitialBanners = AlberenConstants.iminInterstitialBanners + 1;
                    }
                    rtHashmap.put("max_num_banners_inter", ""
                            + AlberenConstants.imaxInterstitialBanners);
                }
                // Image maximum fallback, based on the image minimum whose own floor is 3.
                if (rtObj.has("bs")) {
                    strmaxnumimage = (String) rtObj.get("bs");
                    APCRuntimeValidation.getInstance().setImaxImageBanners(
                            strmaxnumimage);
                    if (AlberenConstants.imaxImageBanners == 0) {
                        AlberenConstants.imaxImageBanners = AlberenConstants.iminImageBanners + 1;
                    }
                    rtHashmap.put("max_num_banners_image", ""
                            + AlberenConstants.imaxImageBanners);
                }
                // Text maximum fallback. With the text minimum at 1, an unset maximum becomes 2.
                if (rtObj.has("bt")) {
                    strmaxnumtext = (String) rtObj.get("bt");
                    APCRuntimeValidation.getInstance().setImaxTextBanners(
                            strmaxnumtext);
                    if (AlberenConstants.imaxTextBanners == 0) {
                        AlberenConstants.imaxTextBanners = AlberenConstants.iminTextBanners+1;
                    }
                    rtHashmap.put("max_num_banners_text", ""
                            + AlberenConstants.imaxTextBanners);
                }
                if (rtObj.has("bv")) {
                    isCrashTrackingActive = (String) rtObj.get("bv");
                    APCRuntimeValidation.getInstance().setCrashTrackingActive(
                            isCrashTrackingActive);
                    rtHashmap.put("is_crash_tracking_active", ""
                            + AlberenConstants.isCrashTrackingActive);
                }

                // The stamp stored here is later compared by clearCacheByRunTime against the stamp
                // in the cache table. A larger value there triggers a full wipe of cached
                // creatives.
                if (rtObj.has("bw")) {
                    strCacheDeleteTimeStamp = (String) rtObj.get("bw");
                    APCRuntimeValidation.getInstance().setStrCacheDeleteTimeStamp(
                            strCacheDeleteTimeStamp);
                    rtHashmap.put("cache_delete_time_stamp", ""
                            + AlberenConstants.strCacheDeleteTimeStamp);
                }

                // session_timeout
                if (rtObj.has("ca")) {
                    String strSessionTimeout = (String) rtObj.get("ca");
                    APCRuntimeValidation.getInstance().setSessionTimeout(
                            strSessionTimeout);
                    rtHashmap.put("session_timeout", ""
                            + AlberenConstants.sessionTimeout);
                }

                // profile_url
                if (rtObj.has("cb")) {
                    strProfileUrl = (String) rtObj.get("cb");
                    APCRuntimeValidation.getInstance().setStrProfileUrl(strProfileUrl);
                    rtHashmap.put("profile_url", ""
                            + AlberenConstants.strProfileUrl);
                }
                if (rtObj.has("cc")) {
                    strprofileUpdateTimestamp = (String) rtObj.get("cc");
                    APCRuntimeValidation.getInstance().setStrprofileUpdateTimestamp(
                            strprofileUpdateTimestamp);
                    rtHashmap.put("profile_update_timestamp", ""
                            + AlberenConstants.strprofileUpdateTimestamp);
                }

                if (rtObj.has("cd")) {
                    strProfileRetryInterval = (String) rtObj.get("cd");
                    APCRuntimeValidation.getInstance()
                            .setStrProfileRetryInterval(strProfileRetryInterval);
                    rtHashmap.put("profile_retry_interval", ""
                            + AlberenConstants.strProfileRetryInterval);
                }
                if (rtObj.has("ce")) {
                    mediation_fetch_if_meta_less_than_or_equal_to = (String) rtObj
                            .get("ce");
                    APCRuntimeValidation.getInstance()
                            .setMediation_fetch_if_meta_less_than_or_equal_to(
                                    mediation_fetch_if_meta_less_than_or_equal_to);
                    rtHashmap
                            .put("mediation_fetch_if_meta_less_than_or_equal_to",
                                    ""
                                            + AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to);
                }

                if (rtObj.has("cf")) {
                    mediation_minimum_count = (String) rtObj.get("cf");
                    APCRuntimeValidation.getInstance()
                            .setMediation_minimum_count(mediation_minimum_count);
                    rtHashmap.put("mediation_minimum_count", ""
                            + AlberenConstants.mediation_minimum_count);
                }

                if (rtObj.has("cg")) {
                    mediation_maximum_count = (String) rtObj.get("cg");
                    APCRuntimeValidation.getInstance()
                            .setMediation_maximum_count(mediation_maximum_count);
                    rtHashmap.put("mediation_maximum_count", ""
                            + AlberenConstants.mediation_maximum_count);
                }

                // Resets the saved Tyroo adapter index to 0 before new mediation data is loaded.
                // The catch includes linkage errors, so parsing continues when that adapter class
                // cannot be loaded at runtime.
                try {
                    TyrooAdAdapter.indexSdkAdapterTyroo=0;
                    TyrooAdAdapter.saveSDKIndexTyroo();
                } catch (ExceptionInInitializerError | NoClassDefFoundError | VerifyError | Exception ex)
                {
                }
                // Deletes the stored adapter data and resets the adapter index before "ch" is
                // read. The order matters, because the mediation pass below rebuilds entries on
                // that cleared state. Linkage errors are tolerated in the same way as above.
                try {
                    Database.getInstance().deleteAtapterData();
                    AlberenSdkAdapter.indexSdkAdapter=0;
                    AlberenSdkAdapter.saveSDKIndex();
                } catch (ExceptionInInitializerError | NoClassDefFoundError | VerifyError | Exception ex)
                {
                }


                // mediation
                try {
                    // This runs after "ab", "ad", "ak" and "al" have been applied, which matters
                    // because MediationCHValue uses those constants as per-entry defaults. If "ch"
                    // is missing or not an object, the null argument empties urlArray and every
                    // mediation list before the exception is caught.
                    saveAndGetMediationData(rtObj.optJSONObject("ch"), urlArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // video player
                if (rtObj.has("vp")) {
                    // The nested "vp" object is handled by saveVideoPlayerData, which swallows any
                    // failure inside it.
                    saveVideoPlayerData(rtObj.optJSONObject("vp"), rtHashmap);
                }
                // profile_retry_count
                if (rtObj.has("ci")) {
                    strProfileRetrycount = (String) rtObj.get("ci");
                    APCRuntimeValidation.getInstance().setStrProfileRetrycount(
                            strProfileRetrycount);
                    rtHashmap.put("profile_retry_count", ""
                            + AlberenConstants.strProfileRetrycount);
                }

                // mute
                if (rtObj.has("cj")) {
                    strmute = (String) rtObj.get("cj");
                    APCRuntimeValidation.getInstance().setStrmute(strmute);
                    rtHashmap.put("mute", "" + AlberenConstants.strmute);
                }

                // browser
                if (rtObj.has("ck")) {
                    strBrowser = (String) rtObj.get("ck");
                    APCRuntimeValidation.getInstance().setStrBrowser(strBrowser);
                    rtHashmap.put("browser", "" + AlberenConstants.strBrowser);
                }

                // AjTheme
                if (rtObj.has("cl")) {
                    strAjTheme = (String) rtObj.get("cl");
                    APCRuntimeValidation.getInstance().setStrAjTheme(strAjTheme);
                    rtHashmap.put("theme", "" + AlberenConstants.strAjTheme);
                }

                // LogoPosition
                if (rtObj.has("cm")) {
                    strLogoPosition = (String) rtObj.get("cm");
                    APCRuntimeValidation.getInstance()
                            .setStrLogoPosition(strLogoPosition);
                    rtHashmap.put("logo_position", ""
                            + AlberenConstants.strLogoPosition);
                }

                // is_failure_tracking_active
                if (rtObj.has("cn")) {
                    String isFailureTrackingActive = (String) rtObj.get("cn");
                    APCRuntimeValidation.getInstance().setFailureTrackingActive(
                            isFailureTrackingActive);
                    rtHashmap.put("is_failure_tracking_active", ""
                            + AlberenConstants.isFailureTrackingActive);
                }

                // session_fetcher
                if (rtObj.has("co")) {
                    strSessionFatcher = (String) rtObj.get("co");
                    APCRuntimeValidation.getInstance().setStrSessionFatcher(
                            strSessionFatcher);
                    rtHashmap.put("session_fetcher", ""
                            + AlberenConstants.strSessionFatcher);
                }
                // excluded_session
                if (rtObj.has("cp")) {
                    strExcludedSession = (String) rtObj.get("cp");
                    APCRuntimeValidation.getInstance()
                            .setStrExcludedSession(strExcludedSession);
                    // Rebuilds the shared excluded-session list from the new comma-separated value
                    // straight away, so the list and the string stay in step.
                    getArray(strExcludedSession);
                    rtHashmap.put("excluded_session", ""
                            + AlberenConstants.strExcludedSession);
                }
                // session_time_bt_2ad
                if (rtObj.has("cq")) {
                    sessionTimeBetweenTwoAd = (String) rtObj.get("cq");
                    APCRuntimeValidation.getInstance().setSessionTimeBetweenTwoAd(
                            sessionTimeBetweenTwoAd);
                    rtHashmap.put("session_time_bt_2ad", ""
                            + AlberenConstants.sessionTimeBetweenTwoAd);
                }

                // session_duration
                if (rtObj.has("cr")) {
                    sessionDuretion = (String) rtObj.get("cr");
                    APCRuntimeValidation.getInstance().setSessionDuretion(
                            sessionDuretion);
                    rtHashmap.put("session_duration", ""
                            + AlberenConstants.sessionDuretion);
                }

                // session_expiry
                if (rtObj.has("cs")) {
                    sessionExpiryTime = (String) rtObj.get("cs");
                    APCRuntimeValidation.getInstance().setSessionExpiryTime(
                            sessionExpiryTime);
                    rtHashmap.put("session_expiry", ""
                            + AlberenConstants.sessionExpiryTime);
                }

                // user_day_cap
                if (rtObj.has("ct")) {
                    userDayCap = (String) rtObj.get("ct");
                    APCRuntimeValidation.getInstance().setUserDayCap(userDayCap);
                    rtHashmap.put("user_day_cap", ""
                            + AlberenConstants.userDayCap);
                }

                // user_session_cap
                if (rtObj.has("cu")) {
                    userSessionCap = (String) rtObj.get("cu");
                    APCRuntimeValidation.getInstance().setUserSessionCap(userSessionCap);
                    rtHashmap.put("user_session_cap", ""
                            + AlberenConstants.userSessionCap);
                }

                // isqueueavailable
                if (rtObj.has("qm")) {
                    strQuequeAvailable = (String) rtObj.get("qm");
                    APCRuntimeValidation.getInstance()
                            .setQueueAvailable(strQuequeAvailable);
                    rtHashmap.put("isqueueavailable", ""
                            + AlberenConstants.isQueueAvailable);
                }

                // aj200ok
                if (rtObj.has("cv")) {
                    strAjBackgroundhitTime = (String) rtObj.get("cv");
                    APCRuntimeValidation.getInstance().setStrAjBackgroundhitTime(
                            strAjBackgroundhitTime);
                    rtHashmap.put("aj200ok", ""
                            + AlberenConstants.strAjBackgroundhitTime);
                }

                // ajfail
                if (rtObj.has("cw")) {
                    strhitajfail = (String) rtObj.get("cw");
                    APCRuntimeValidation.getInstance().setStrAjRetryWhenfail(
                            strhitajfail);
                    rtHashmap.put("ajfail", ""
                            + AlberenConstants.strAjRetryWhenfail);
                }

                // banner_retry_download
                if (rtObj.has("cx")) {
                    strretryfordownload = (String) rtObj.get("cx");
                    APCRuntimeValidation.getInstance()
                            .setStrRetryForDownload(strretryfordownload);
                    rtHashmap.put("banner_retry_download", ""
                            + AlberenConstants.strRetryForDownload);
                }
                // master thread
                if (rtObj.has("cy")) {
                    mainThreadSleepTime = (String) rtObj.get("cy");
                    APCRuntimeValidation.getInstance().setMainThreadSleepTime(
                            mainThreadSleepTime);
                    rtHashmap.put("master_thread", ""
                            + AlberenConstants.mainThreadSleepTime);
                }

                // meditiontimmer
                if (rtObj.has("cz")) {
                    meditionTimmer = (String) rtObj.get("cz");
                    APCRuntimeValidation.getInstance().setMeditionTimmer(meditionTimmer);
                    rtHashmap.put("medition_thread", ""
                            + AlberenConstants.meditionTimmer);
                }
                // is_app_list_send
                if (rtObj.has("db")) {
                    sendAppList = (String) rtObj.get("db");
                    APCRuntimeValidation.getInstance().setSendAppList(sendAppList);
                    rtHashmap.put("is_app_list_send", ""
                            + AlberenConstants.isSendAppList);
                }

                // is_video_resume
                if (rtObj.has("dc")) {
                    isVideoResume = (String) rtObj.get("dc");
                    APCRuntimeValidation.getInstance().setVideoResume(isVideoResume);
                    rtHashmap.put("is_video_resume", ""
                            + AlberenConstants.isVideoResume);
                }

                // is_service_running
                if (rtObj.has("dd")) {
                    isServiceRunning = (String) rtObj.get("dd");
                    APCRuntimeValidation.getInstance().setServiceRunning(
                            isServiceRunning);
                    rtHashmap.put("is_service_running", ""
                            + AlberenConstants.isServiceRunning);
                }

                // aj_hittime_gap
                if (rtObj.has("de")) {
                    strAjForgroundhitTime = (String) rtObj.get("de");
                    APCRuntimeValidation.getInstance().setStrAjForgroundhitTime(
                            strAjForgroundhitTime);
                    rtHashmap.put("aj_hittime_gap", ""
                            + AlberenConstants.strAjForgroundhitTime);
                }

                // isGetEmailId
                if (rtObj.has("dk")) {
                    isGetEmailId = (String) rtObj.get("dk");
                    APCRuntimeValidation.getInstance().setGetEmailId(isGetEmailId);
                    rtHashmap.put("is_getgmail_id", ""
                            + AlberenConstants.isGetEmailId);
                }

                // GeoFetchingSleepTime
                if (rtObj.has("dm")) {
                    GeoFetchingSleepTime = (String) rtObj.get("dm");
                    APCRuntimeValidation.getInstance().setGeoFetchingSleepTime(
                            GeoFetchingSleepTime);
                    rtHashmap.put("geo_fetching_sleep_time", ""
                            + AlberenConstants.GeoFetchingSleepTime);
                    // Schedules the next geo fetch at the current time plus the configured gap.
                    // With "60000", the next fetch falls due one minute from now. A non-numeric
                    // value throws NumberFormatException, which is not caught by this method.
                    AlberenConstants.hitGeoTime = System.currentTimeMillis()
                            + Long.parseLong(AlberenConstants.GeoFetchingSleepTime);

                }

                // Setting export Database Name
                if (rtObj.has("dn")) {
                    strExportDatabaseName = (String) rtObj.get("dn");
                    APCRuntimeValidation.getInstance().setStrExportDatabaseName(
                            strExportDatabaseName);
                    rtHashmap.put("export_database_name", ""
                            + AlberenConstants.strExportDatabaseName);
                }

                // mainThreadSleepTimeInGapBackground
                if (rtObj.has("do")) {
                    mainThreadSleepTimeInGapBackground = (String) rtObj.get("do");
                    APCRuntimeValidation.getInstance().setMainThreadSleepTimeInGapBackground(
                            mainThreadSleepTimeInGapBackground);
                    rtHashmap.put("aj_background_hittime_gap", ""
                            + AlberenConstants.mainThreadSleepTimeInGapBackground);
                }
                // mainThreadSleepTimeInForGround
                if (rtObj.has("dp")) {
                    mainThreadSleepTimeInForground = (String) rtObj.get("dp");
                    APCRuntimeValidation.getInstance().setMainThreadSleepTimeGapInForground(
                            mainThreadSleepTimeInForground);
                    rtHashmap.put("aj_foreground_hittime_gap", ""
                            + AlberenConstants.mainThreadSleepTimeGapInForground);
                }

                // isLocationFromGPS
                if (rtObj.has("dq")) {
                    isLocationFromGPA = (String) rtObj.get("dq");
                    APCRuntimeValidation.getInstance().setLocationFromGPA(isLocationFromGPA);
                    rtHashmap.put("is_loaction_fetch_from_gps", ""
                            + AlberenConstants.isLocationFromGPA);
                }
                if (rtObj.has("dr")) {
                    lauch_fatch = (String) rtObj.get("dr");
                    try {
                        SharedPreferences preferenceManager = PreferenceManager
                                .getDefaultSharedPreferences(AlberenConstants.appContext);

                        // Only values longer than three characters are stored. Both "true" (4) and
                        // "false" (5) pass, while shorter text leaves the preference and the flag
                        // unchanged. Boolean.parseBoolean maps anything other than "true" in any
                        // letter case to false.
                        if (lauch_fatch.length() > 3) {

                            SharedPreferences.Editor PrefEdit;
                            PrefEdit = preferenceManager.edit();
                            // commit() writes synchronously, so the flag is already on disk when
                            // the in-memory copy is set on the next line.
                            PrefEdit.putBoolean("isNumberFetch",
                                    Boolean.parseBoolean(lauch_fatch)).commit();
                            AlberenConstants.isNumberFetch = Boolean
                                    .parseBoolean(lauch_fatch);
                        }

                    } catch (Exception e) {
                        AlberenConstants.isNumberFetch = false;
                    }
                }

                if (rtObj.has("dt")) {
                    String strclickEnableTime = (String) rtObj.get("dt");

                    try {
                        SharedPreferences preferenceManager = PreferenceManager
                                .getDefaultSharedPreferences(AlberenConstants.appContext);

                        // The click-enable time is kept only when it has more than three
                        // characters: "1500" is saved and applied, but "500" is ignored. The value
                        // is written both to default shared preferences under "clickenabletime"
                        // and to clickDelayTime.
                        if (strclickEnableTime.length() > 3) {
                            SharedPreferences.Editor PrefEdit;
                            PrefEdit = preferenceManager.edit();
                            PrefEdit.putString("clickenabletime",
                                    strclickEnableTime).commit();
                            AlberenConstants.clickDelayTime = strclickEnableTime;

                        }

                    } catch (Exception e) {
                        AlberenConstants.isNumberFetch = false;
                    }
                }

                if (rtObj.has("du")) {
                    try {
                        // optJSONObject returns null when "du" is not an object, so toString then
                        // throws. The catch prints the trace and leaves jsonForPriority unchanged.
                        JSONObject sdkpluspriority = rtObj
                                .optJSONObject("du");
                        AlberenConstants.jsonForPriority = sdkpluspriority.toString();
                        // The priority object goes into the map as its JSON text, under the column
                        // that initializingRuntimeVariables later reads back with
                        // setStrSDKPlushPriority.
                        rtHashmap.put("sdk_priority", "" + sdkpluspriority);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // enable shake
                if (rtObj.has("ea")) {
                    lauch_fatch = (String) rtObj.get("ea");

                    try {
                        SharedPreferences preferenceManager = PreferenceManager
                                .getDefaultSharedPreferences(AlberenConstants.appContext);

                        // The threshold here is two characters, so "true" and "false" both pass.
                        // The shake flag is saved under "isShakeAdEnable", and any failure in this
                        // block sets the in-memory flag to false.
                        if (lauch_fatch.length() > 2) {

                            SharedPreferences.Editor PrefEdit;
                            PrefEdit = preferenceManager.edit();
                            PrefEdit.putBoolean("isShakeAdEnable",
                                    Boolean.parseBoolean(lauch_fatch)).commit();
                            AlberenConstants.showAdOnShake = Boolean
                                    .parseBoolean(lauch_fatch);
                        }

                    } catch (Exception e) {
                        AlberenConstants.showAdOnShake = false;
                    }
                }

                // for skip button
                if (rtObj.has("eb")) {
                    // The skip position is stored in the map from AlberenConstants.strPlace, which
                    // is the same value initializingRuntimeVariables passes to insertAPCData for a
                    // new row.
                    String strSkipPlace = (String) rtObj.get("eb");
                    APCRuntimeValidation.getInstance()
                            .setStrSkipPosition(strSkipPlace);
                    rtHashmap.put("skip_position", ""
                            + AlberenConstants.strPlace);
                }

                if (rtObj.has("ec")) {
                }

                // zone ids

                if (rtObj.has("zi")) {
                    // The four zone-id keys "zi", "ze", "zt" and "zv" are the only entries here
                    // stored without the "" + prefix, so a null constant stays null in the map.
                    String strImgeZoneId = (String) rtObj.get("zi");
                    APCRuntimeValidation.getInstance().setStrImgeZoneId(
                            strImgeZoneId);
                    rtHashmap.put("image_zone_id",
                            AlberenConstants.strImgeZoneId);
                }

                if (rtObj.has("ze")) {
                    String strInterZoneId = (String) rtObj.get("ze");
                    APCRuntimeValidation.getInstance().setStrInterZoneId(
                            strInterZoneId);
                    rtHashmap.put("inter_zone_id",
                            AlberenConstants.strInterZoneId);
                }

                if (rtObj.has("zt")) {
                    String strTextZoneId = (String) rtObj.get("zt");
                    APCRuntimeValidation.getInstance().setStrTextZoneId(
                            strTextZoneId);
                    rtHashmap.put("text_zone_id",
                            AlberenConstants.strTextZoneId);
                }

                if (rtObj.has("zv")) {
                    String strVideoZoneId = (String) rtObj.get("zv");
                    APCRuntimeValidation.getInstance().setStrVideoZoneId(
                            strVideoZoneId);
                    rtHashmap.put("video_zone_id",
                            AlberenConstants.strVideoZoneId);
                }

                // Stores the override for the runtime-config URL, which the stored row keeps under
                // "apc_url_change_from_runtime".
                if (rtObj.has("bm")) {
                    strBaseUrl = (String) rtObj.get("bm");
                    APCRuntimeValidation.getInstance().setChangeRuntimeConfigURL(
                            strBaseUrl);
                    rtHashmap.put("apc_url_change_from_runtime",
                            AlberenConstants.ChangeRuntimeConfigURL);
                }
                // Stores the override for the base URL under "aj_url_change_from_runtime", which
                // is restored by setChangeBaseUrl on the next load.
                if (rtObj.has("bu")) {
                    ChangeBaseUrl = (String) rtObj.get("bu");
                    APCRuntimeValidation.getInstance().setChangeBaseUrl(ChangeBaseUrl);
                    rtHashmap.put("aj_url_change_from_runtime",
                            AlberenConstants.ChangeBaseUrl);
                }
                // vd
                if (rtObj.has("vd")) {
                    // Top-level "vd" is the parallel-video-download setting. It is separate from
                    // the "vd" key inside the "vp" object, which saveVideoPlayerData reads as a
                    // player setting.
                    strPArallelDownloadVideo = (String) rtObj.get("vd");
                    APCRuntimeValidation.getInstance().setStrPArallelDownloadVideo(strPArallelDownloadVideo);
                    rtHashmap.put("pvideo_download", ""
                            + AlberenConstants.strPArallelDownloadVideo);
                }

            }

        } catch (JSONException e1) {
            // A JSON syntax error or a failed getJSONObject is reported here. Whatever entries
            // were put into the map before the failure are still returned.
            DebugTrack.SendExceptionReport(e1.toString(), "parseRunTime()", "",
                    "", "", "", "APC", 0);
        }

        // Returns the same map that was passed in, now with this parse's entries added or
        // overwritten.
        return rtHashmap;
    }

    /**
     * Copies the six video-player keys "va" to "vf" into settings and the map, using the same
     * setter-then-constant pattern. A null object is skipped, and any exception stops the
     * remaining keys in this object without being reported.
     */
    private void saveVideoPlayerData(JSONObject videoPlayerdata,
                                     HashMap<String, String> rtHashmap) {
        if (videoPlayerdata != null) {
            try {
                String initialDownload;
                String totalAd;
                String timeGap;
                String pre;
                String buffer;
                String end;

                if (videoPlayerdata.has("va")) {
                    initialDownload = (String) videoPlayerdata.get("va");
                    APCRuntimeValidation.getInstance().setPlayerInitailDownload(
                            initialDownload);
                    rtHashmap.put("player_inital_download", ""
                            + AlberenConstants.initialDownload);
                }
                if (videoPlayerdata.has("vb")) {
                    totalAd = (String) videoPlayerdata.get("vb");
                    APCRuntimeValidation.getInstance().setPlayerTotalAd(totalAd);
                    rtHashmap.put("player_total_ad", ""
                            + AlberenConstants.totalAd);
                }

                if (videoPlayerdata.has("vc")) {
                    timeGap = (String) videoPlayerdata.get("vc");
                    APCRuntimeValidation.getInstance().setPlayerTimeGap(timeGap);
                    rtHashmap.put("player_timegap", ""
                            + AlberenConstants.timeGap);
                }

                if (videoPlayerdata.has("vd")) {
                    pre = (String) videoPlayerdata.get("vd");
                    APCRuntimeValidation.getInstance().setPlayerPre(pre);
                    rtHashmap.put("player_pre", "" + AlberenConstants.pre);
                }

                if (videoPlayerdata.has("ve")) {
                    buffer = (String) videoPlayerdata.get("ve");
                    APCRuntimeValidation.getInstance().setPlayerBuffer(buffer);
                    rtHashmap.put("player_buffer", ""
                            + AlberenConstants.buffer);
                }

                if (videoPlayerdata.has("vf")) {
                    end = (String) videoPlayerdata.get("vf");
                    APCRuntimeValidation.getInstance().setPlayerEnd(end);
                    rtHashmap.put("player_end", "" + AlberenConstants.end);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs two independent passes over the same "ch" object: the first stores database rows and
     * raw entry text, the second builds the in-memory parallel lists.
     */
    private void saveAndGetMediationData(
            JSONObject runtimejsobject,
            ArrayList<String> urlArray) {

        // Fills urlArray and inserts one Database row for each zone of every entry. Entries of any
        // type are included, with no country filter.
        readMediationObject(runtimejsobject, urlArray);
        // Rebuilds the AlberenConstants lists, keeping only non-sdk, non-tyroo entries that match
        // the SIM country.
        readMediationObject1(runtimejsobject);
    }

    /**
     * Clears every mediation list, then appends one entry per qualifying "ch" item. Any exception
     * is swallowed, so the lists may hold only the entries processed before the failure.
     */
    private void readMediationObject1(JSONObject jsonObject) {
        String name;
        String countryFrmRunTime;
        ArrayList<String> chValueArrayList = new ArrayList<String>();

        try {
            // All lists are cleared together, before anything is added, so a failed or missing
            // "ch" leaves them all empty rather than holding stale data.
            AlberenConstants.urlMeditaion.clear();
            AlberenConstants.banner_id.clear();
            AlberenConstants.mediation_type.clear();
            AlberenConstants.mediation_content_type.clear();
            AlberenConstants.meta_expiry_time.clear();
            AlberenConstants.creative_expiry_time.clear();
            AlberenConstants.weight.clear();
            AlberenConstants.Multiple_zone_id.clear();
            AlberenConstants.day_capping.clear();
            AlberenConstants.session_capping.clear();
            AlberenConstants.skipTime.clear();
            AlberenConstants.source_type.clear();
            AlberenConstants.preFetching.clear();
            AlberenConstants.skipText.clear();
            AlberenConstants.clickTime.clear();
            AlberenConstants.rating.clear();
            AlberenConstants.local_targeting.clear();
            AlberenConstants.cross_time.clear();
            AlberenConstants.Ratio.clear();
            chValueArrayList.clear();
            String mediationValue;
            // Entries are read by the keys "1" up to the object's length. With keys "1" and "3",
            // the length is 2, so "3" is never read and "2" yields an empty string from optString.
            for (int i = 0; i < jsonObject.length(); i++) {
                name = String.valueOf(i + 1);
                mediationValue = jsonObject.optString(name);
                chValueArrayList.add(mediationValue);

            }
            /**
             * Iterate through the array and extract the items.
             */
            JSONArray jsonArray = new JSONArray(chValueArrayList.toString());
            // The list's toString gives "[" plus the entry texts joined by ", " plus "]", and that
            // text is parsed as a JSON array. A non-object element makes the cast throw, which
            // ends this loop.
            for (int j = 0, size = jsonArray.length(); j < size; j++) {
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(j);

                //country code
                TelephonyManager tm = (TelephonyManager) AlberenConstants.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // The SIM country is looked up again for each entry. It needs appContext to be
                // set, otherwise getSystemService throws and the catch ends the whole pass.
                String countryCode = tm.getSimCountryIso();

                // The ISO code becomes a display name in the device's default locale. For example,
                // "in" becomes "India" under an English locale, and the entry's "cn" text is then
                // searched for that name.
                Locale loc = new Locale("",  countryCode);
                String country = loc.getDisplayCountry();
                countryFrmRunTime = jsonObject2.optString("cn");
                // An entry whose "cn" is empty or one character long applies to every country.
                // Longer values are matched by substring, so "India,Nepal" accepts a device whose
                // SIM resolves to "India". If the SIM country is empty, the display name is empty,
                // contains("") is true, and every entry passes.
                if (countryFrmRunTime.length() > 1) {

                    if (countryFrmRunTime.contains(country)) {
                        MediationCHValue(jsonObject2);
                    }

                } else {
                    MediationCHValue(jsonObject2);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Clears the given list, fills it with the raw text of entries "1" up to the length of "ch",
     * then sends each parsed entry to parseChValue. Errors are printed and stop the remaining
     * entries.
     */
    private void readMediationObject(JSONObject jsonObject,
                                     ArrayList<String> arrayList) {

        String mediationValue;
        try {
            // The clear comes first, so a null jsonObject still empties urlArray before length()
            // throws.
            arrayList.clear();
            for (int i = 0; i < jsonObject.length(); i++) {
                int index = i + 1;
                String name = String.valueOf(index);
                mediationValue = jsonObject.optString(name);

                arrayList.add(mediationValue);
            }

            // The same list-to-JSON-array conversion as in readMediationObject1. Each element must
            // be a JSON object, or the cast below fails.
            JSONArray jsonArray = new JSONArray(arrayList.toString());
            for (int k = 0, size = jsonArray.length(); k < size; k++) {
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(k);
                parseChValue(jsonObject2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one value to each parallel list for every entry whose type is neither sdk nor tyroo.
     * Index i across the lists describes the same entry, and empty fields get the defaults chosen
     * below.
     */
    private void MediationCHValue(JSONObject jsonObject2) {
        // The type test ignores letter case, so "SDK" and "Tyroo" are left out as well. Those
        // entries still reach the database through parseChValue.
        if (!jsonObject2.optString("type").equalsIgnoreCase("sdk") && !jsonObject2.optString("type").equalsIgnoreCase("tyroo")) {
            AlberenConstants.urlMeditaion.add(jsonObject2.optString("url"));
            AlberenConstants.mediation_type.add(jsonObject2.optString("type"));
            AlberenConstants.mediation_content_type.add(jsonObject2
                    .optString("contenttype"));

            String metaExpiryTime = jsonObject2
                    .optString("meta_expiry_time");
            String creativeExpiryTime = jsonObject2
                    .optString("creative_expiry_time");
            String weight = jsonObject2.optString("weight");
            String dayCapping = jsonObject2.optString("day_capping");
            String sessionCapping = jsonObject2
                    .optString("session_capping");

            String skip = jsonObject2.optString("skp");
            String ratio = jsonObject2.optString("ratio");
            String skipt = jsonObject2.optString("skpt");
            String prefetching = jsonObject2.optString("pf");
            String clicktime = jsonObject2.optString("ckt");
            String rating = jsonObject2.optString("rt");
            String localtagetting = jsonObject2.optString("cond");
            String cross_time = jsonObject2.optString("xt");

            // An empty or zero meta expiry falls back to the banner expiry from the runtime
            // config. "0" and "0.0" both parse to 0.0 and take the default, while "3600" is kept
            // as text. A non-numeric value throws, which the caller's catch turns into the end of
            // the pass.
            if (!metaExpiryTime.equals("") && !metaExpiryTime.equals(null) && Double.parseDouble(metaExpiryTime) != 0.0d) {
                AlberenConstants.meta_expiry_time.add(metaExpiryTime);
            } else {
                AlberenConstants.meta_expiry_time
                        .add(AlberenConstants.strBannerExpTime);
            }

            // The same rule applies to creative expiry, with the fallback taken from the runtime
            // creative expiry time.
            if (!creativeExpiryTime.equals("") && !creativeExpiryTime.equals(null) && Double.parseDouble(creativeExpiryTime) != 0.0d) {
                AlberenConstants.creative_expiry_time.add(creativeExpiryTime);
            } else {
                AlberenConstants.creative_expiry_time
                        .add(AlberenConstants.strCreativeExpTime);
            }
            // Weight must be an integer string. An empty value counts as 0, and a value such as
            // "2.5" throws NumberFormatException, which the caller catches.
            if (!weight.equals("") && !weight.equals(null)) {
                AlberenConstants.weight.add(Integer.parseInt(weight));
            } else {
                AlberenConstants.weight.add(0);
            }
            // Day and session caps follow the same rule: parsed as integers, with empty values
            // stored as 0.
            if (!dayCapping.equals("") && !dayCapping.equals(null)) {
                AlberenConstants.day_capping.add(Integer
                        .parseInt(dayCapping));
            } else {
                AlberenConstants.day_capping.add(0);
            }
            if (!sessionCapping.equals("") && !sessionCapping.equals(null)) {
                AlberenConstants.session_capping.add(Integer
                        .parseInt(sessionCapping));
            } else {
                AlberenConstants.session_capping.add(0);
            }
            // Every entry taken here is tagged with source type "2", the same value parseChValue
            // writes to the database.
            AlberenConstants.source_type.add("2");
            // optInt gives 0 when banner_id is missing or not numeric, so it never throws here.
            AlberenConstants.banner_id.add(jsonObject2
                    .optInt("banner_id"));
            AlberenConstants.Multiple_zone_id.add(jsonObject2
                    .optString("Multiple_zone_id"));

            // An empty skip time falls back to the runtime ad-to-close-after setting, and an empty
            // skip text to the launch-splash skip text.
            if (!skip.equals("") && !skip.equals(null)) {
                AlberenConstants.skipTime.add(skip);
            } else {
                AlberenConstants.skipTime.add(AlberenConstants.strAdToCloseAfter);
            }

            if (!skipt.equals("") && !skipt.equals(null)) {
                AlberenConstants.skipText.add(skipt);
            } else {
                AlberenConstants.skipText.add(AlberenConstants.strSkipTextLaunchSplash);
            }

            // Pre-fetching defaults to the text "true", matching the default parseChValue uses for
            // the database row.
            if (!prefetching.equals("") && !prefetching.equals(null)) {
                AlberenConstants.preFetching.add(prefetching);
            } else {
                AlberenConstants.preFetching.add("true");
            }

            // An empty click time is stored as "2000".
            if (!clicktime.equals("") && !clicktime.equals(null)) {
                AlberenConstants.clickTime.add(clicktime);
            } else {
                AlberenConstants.clickTime.add("2000");
            }

            // Ratio defaults to 1 when empty and otherwise must parse as an integer.
            if (!ratio.equals("") && !ratio.equals(null)) {
                AlberenConstants.Ratio.add(Integer.parseInt(ratio));
            } else {
                AlberenConstants.Ratio.add(1);
            }

            // Rating, condition and cross-time default to empty strings, so these lists keep one
            // element per entry even when the fields are absent.
            if (!rating.equals("") && !rating.equals(null)) {
                AlberenConstants.rating.add(rating);
            } else {
                AlberenConstants.rating.add("");
            }

            if (!localtagetting.equals("") && !localtagetting.equals(null)) {
                AlberenConstants.local_targeting.add(localtagetting);
            } else {
                AlberenConstants.local_targeting.add("");
            }

            if (!cross_time.equals("") && !cross_time.equals(null)) {
                AlberenConstants.cross_time.add(cross_time);
            } else {
                AlberenConstants.cross_time.add("");
            }
        }
    }

    /**
     * Parses one mediation entry and stores it in the database once for each of its zone ids.
     */
    private void parseChValue(JSONObject jsonObject2) {

        // Every field starts as "" so that fields missing from the entry are inserted as empty
        // strings rather than null.
        String strCreativeUrl = "";
        String strExpiryTime = "";
        String strCreativeExpiryTime = "";
        String strWeight = "";
        String strRatio = "";
        String strDayCapping = "";
        String strSessionCapping = "";
        String strbannerId = "";
        String strType = "";
        String strContentType = "";
        String strSourceType = "";
        String strHeight = "";
        String strWidth = "";
        String strZoneHeight = "";
        String strZoneWidth = "";
        String strMultipleZoneId = "";
        // strCounter is never assigned after this, so every inserted row gets "" for it.
        String strCounter = "";
        String strPreCaching = "";
        String strPlacementId = "";
        String strExtraValue = "";

        try {
            strCreativeUrl = jsonObject2.optString("url");
            strType = jsonObject2.optString("type");
            strContentType = jsonObject2.optString("contenttype");
            strExpiryTime = jsonObject2.optString("meta_expiry_time");
            strWeight = jsonObject2.optString("weight");
            strRatio = jsonObject2.optString("ratio");
            strDayCapping = jsonObject2.optString("day_capping");
            strSessionCapping = jsonObject2.optString("session_capping");
            strCreativeExpiryTime = jsonObject2.optString("creative_expiry_time");
            strSourceType = "2";
            strPreCaching = jsonObject2.optString("pf");
            // An empty "pf" is turned into "true" before insertion.
            if (strPreCaching.length() == 0)
                strPreCaching = "true";
            strbannerId = jsonObject2.optString("banner_id");
            strMultipleZoneId = jsonObject2.optString("Multiple_zone_id");
            String parameters = jsonObject2.optString("parameters");
            strWidth = jsonObject2.optString("width");
            strHeight = jsonObject2.optString("height");
            strZoneHeight = jsonObject2.optString("zone_height");
            strZoneWidth = jsonObject2.optString("zone_width");

            // "parameters" holds JSON in string form. Only its "PId" and "extra" fields are kept,
            // and both stay "" when parameters is empty.
            if (parameters.length() > 0) {
                JSONObject ParametersObject = new JSONObject(parameters);
                strPlacementId = ParametersObject.optString("PId");
                strExtraValue = ParametersObject.optString("extra");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String strCountry = jsonObject2.optString("cn");
        // One row is inserted per comma-separated zone id. "12,15" gives two rows that differ only
        // in zone id, and an empty value gives one row with an empty zone id.
        String[] arrayZoneIdMedition = strMultipleZoneId
                .split(",");
        for (int j = 0; j < arrayZoneIdMedition.length; j++) {
            Database.getInstance().insertMediationBannerDetail(strCreativeUrl,
                    strExpiryTime, strCreativeExpiryTime, strWeight,
                    strDayCapping, strSessionCapping, strbannerId, strType,
                    strContentType, strSourceType, strHeight, strWidth,
                    strZoneHeight, strZoneWidth, arrayZoneIdMedition[j],
                    strCountry, strCounter, strPreCaching, strPlacementId,
                    strRatio, strExtraValue);
        }
    }

    /**
     * method to initialize the runtime variables.
     */
    public void initializingRuntimeVariables() {
        String strAdToCloseAfter;
        String strSkipToAppearAfter;
        String strSkipTextLaunchSplash;
        String strSkipTextExitSplash;
        String strLaunchSplashNotClick;
        String strExitSplashNotClick;
        String strAdPlacementLaunchSplash;
        String strAdPlacementExitSplash;
        String strVideoLandMode;
        String strBannerExpTime;
        String strCreativeExpTime;
        String strMinNumBannersVideo;
        String strMinNumBannersInter;
        String strMinNumBannersImage;
        String strMinNumBannerstext;
        String strAdText;
        String strAdTextDelay;
        String strAdFetchTimeout;
        String strXmlRetryLimit;
        String strIsStartZoneActive;
        String strIsEndZoneActive;
        String strIsTopZoneActive;
        String strIsBottomZoneActive;
        String strDebugMode;
        String strMaxMemoryUsed;
        String strOkCounter;
        String strErrorCounter;
        String strOkSleep;
        String strErrorSleep;
        String strAdPlacementAtHeader;
        String strAdPlacementAtFooter;

        // Loads the first stored runtime row into every setting. When no row exists, it seeds the
        // table from the current constants instead. The cursor is closed in finally on every path.
        Cursor runtimeCursor = null;
        try {
            runtimeCursor = APCStructure.getInstance().getRuntimeData();
            int mCursorCount = runtimeCursor.getCount();
            // With at least one row present, only the first row is read.
            if (mCursorCount > 0) {
                runtimeCursor.moveToFirst();

                // Each column is looked up by name. getColumnIndex returns -1 for a missing
                // column, and reading at -1 throws. Any failure stops the restore at that point,
                // leaving the later setters unapplied and reporting the error through the catch.
                strAdToCloseAfter = runtimeCursor.getString(runtimeCursor.getColumnIndex("ad_to_close_after"));
                APCRuntimeValidation.getInstance().setStrAdToCloseAfter(
                        strAdToCloseAfter);

                strSkipToAppearAfter = runtimeCursor.getString(runtimeCursor.getColumnIndex("skip_to_appear_after"));
                APCRuntimeValidation.getInstance().setStrSkipToAppearAfter(
                        strSkipToAppearAfter);

                strSkipTextLaunchSplash = runtimeCursor.getString(runtimeCursor.getColumnIndex("skip_text_launch_splash"));
                APCRuntimeValidation.getInstance().setStrSkipTextLaunchSplash(
                        strSkipTextLaunchSplash);

                strSkipTextExitSplash = runtimeCursor.getString(runtimeCursor.getColumnIndex("skip_text_exit_splash"));
                APCRuntimeValidation.getInstance().setStrSkipTextExitSplash(
                        strSkipTextExitSplash);

                strLaunchSplashNotClick = runtimeCursor.getString(runtimeCursor.getColumnIndex("launch_splash_not_click"));
                APCRuntimeValidation.getInstance().setStrLaunchSplashNotClick(
                        strLaunchSplashNotClick);

                strExitSplashNotClick = runtimeCursor.getString(runtimeCursor.getColumnIndex("exit_splash_not_click"));
                APCRuntimeValidation.getInstance().setStrExitSplashNotClick(
                        strExitSplashNotClick);

                strAdPlacementLaunchSplash = runtimeCursor.getString(runtimeCursor.getColumnIndex("ad_placement_launch_splash"));
                APCRuntimeValidation.getInstance()
                        .setStrAdPlacementLaunchSplash(
                                strAdPlacementLaunchSplash);

                strAdPlacementExitSplash = runtimeCursor.getString(runtimeCursor.getColumnIndex("ad_placement_exit_splash"));
                APCRuntimeValidation.getInstance().setStrAdPlacementExitSplash(
                        strAdPlacementExitSplash);

                strVideoLandMode = runtimeCursor.getString(runtimeCursor.getColumnIndex("video_in_landscape_mode"));
                APCRuntimeValidation.getInstance().setStrVideoLandMode(
                        strVideoLandMode);

                strBannerExpTime = runtimeCursor.getString(runtimeCursor.getColumnIndex("banner_expiry_time"));
                APCRuntimeValidation.getInstance()
                        .setStrBannerExpTime(strBannerExpTime);

                strCreativeExpTime = runtimeCursor.getString(runtimeCursor.getColumnIndex("creative_expiry_time"));
                APCRuntimeValidation.getInstance().setStrCreativeExpTime(
                        strCreativeExpTime);

                // The minimum counts are restored without the 0-to-1 floor that parseRunTime
                // applies, so they take whatever the stored text gives the setters.
                strMinNumBannersVideo = runtimeCursor.getString(runtimeCursor
                        .getColumnIndex("min_num_banners_video"));
                APCRuntimeValidation.getInstance().setIminVideoBanners(
                        strMinNumBannersVideo);

                strMinNumBannersInter = runtimeCursor.getString(runtimeCursor.getColumnIndex("min_num_banners_inter"));
                APCRuntimeValidation.getInstance()
                        .setIminInterstitialBanners(strMinNumBannersInter);

                strMinNumBannersImage = runtimeCursor.getString(runtimeCursor.getColumnIndex("min_num_banners_image"));
                APCRuntimeValidation.getInstance().setIminImageBanners(
                        strMinNumBannersImage);

                strMinNumBannerstext = runtimeCursor.getString(runtimeCursor.getColumnIndex("min_num_banners_text"));
                APCRuntimeValidation.getInstance().setIminTextBanners(
                        strMinNumBannerstext);

                strAdText = runtimeCursor.getString(runtimeCursor.getColumnIndex("ad_text"));
                APCRuntimeValidation.getInstance().setStrAdText(strAdText);

                strAdTextDelay = runtimeCursor.getString(runtimeCursor.getColumnIndex("ad_text_delay"));
                APCRuntimeValidation.getInstance().setStrAdTextDelay(
                        strAdTextDelay);

                strAdFetchTimeout = runtimeCursor.getString(runtimeCursor.getColumnIndex("ad_fetch_timeout"));
                APCRuntimeValidation.getInstance().setStrAdFetchTimeout(
                        strAdFetchTimeout);

                strXmlRetryLimit = runtimeCursor.getString(runtimeCursor.getColumnIndex("xml_retry_limit"));
                APCRuntimeValidation.getInstance().setStrAjRetryLimit(
                        strXmlRetryLimit);

                strIsStartZoneActive = runtimeCursor.getString(runtimeCursor.getColumnIndex("start_zone"));
                APCRuntimeValidation.getInstance().setStrIsStartZoneActive(
                        strIsStartZoneActive);

                strIsEndZoneActive = runtimeCursor.getString(runtimeCursor.getColumnIndex("end_zone"));
                APCRuntimeValidation.getInstance().setStrIsEndZoneActive(
                        strIsEndZoneActive);

                strIsTopZoneActive = runtimeCursor.getString(runtimeCursor.getColumnIndex("top_zone"));
                APCRuntimeValidation.getInstance().setStrIsTopZoneActive(strIsTopZoneActive);

                strIsBottomZoneActive = runtimeCursor.getString(runtimeCursor.getColumnIndex("bottum_zone"));
                APCRuntimeValidation.getInstance().setStrIsBottomZoneActive(
                        strIsBottomZoneActive);

                strDebugMode = runtimeCursor.getString(runtimeCursor.getColumnIndex("debug_mode"));
                APCRuntimeValidation.getInstance().setStrDebugMode(strDebugMode);

                strMaxMemoryUsed = runtimeCursor.getString(runtimeCursor.getColumnIndex("max_memory_used"));
                APCRuntimeValidation.getInstance().setStrMaxMemoryUsed(
                        strMaxMemoryUsed);

                strOkCounter = runtimeCursor.getString(runtimeCursor.getColumnIndex("ok_counter"));
                APCRuntimeValidation.getInstance().setStrOkCounter(strOkCounter);

                strErrorCounter = runtimeCursor.getString(runtimeCursor.getColumnIndex("error_counter"));
                APCRuntimeValidation.getInstance().setStrErrorCounter(
                        strErrorCounter);

                strOkSleep = runtimeCursor.getString(runtimeCursor.getColumnIndex("ok_sleep"));
                APCRuntimeValidation.getInstance().setStrOkSleep(strOkSleep);

                strErrorSleep = runtimeCursor.getString(runtimeCursor.getColumnIndex("error_sleep"));
                APCRuntimeValidation.getInstance().setStrErrorSleep(
                        strErrorSleep);

                strAdPlacementAtHeader = runtimeCursor.getString(runtimeCursor.getColumnIndex("header_zone_id"));
                APCRuntimeValidation.getInstance()
                        .setStrAdPlacementAtHeader(strAdPlacementAtHeader);

                strAdPlacementAtFooter = runtimeCursor.getString(runtimeCursor
                        .getColumnIndex("footer_zone_id"));
                APCRuntimeValidation.getInstance()
                        .setStrAdPlacementAtFooter(strAdPlacementAtFooter);

                // zone ids
                APCRuntimeValidation.getInstance().setStrImgeZoneId(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("image_zone_id")));

                APCRuntimeValidation.getInstance().setStrInterZoneId(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("inter_zone_id")));

                APCRuntimeValidation.getInstance().setStrTextZoneId(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("text_zone_id")));

                APCRuntimeValidation.getInstance().setStrVideoZoneId(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("video_zone_id")));

                APCRuntimeValidation.getInstance().setStrAutoRefreshRate(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("auto_refresh_rate")));

                APCRuntimeValidation.getInstance().setCacheDeletionTimer(
                        runtimeCursor
                                .getString(runtimeCursor
                                        .getColumnIndex("cachedeletion_timer")));

                APCRuntimeValidation.getInstance().setYoutubeDelayTimer(
                        runtimeCursor
                                .getString(runtimeCursor
                                        .getColumnIndex("youtubedelay_timer")));

                APCRuntimeValidation.getInstance()
                        .setQueueAvailable(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("isqueueavailable")));

                APCRuntimeValidation.getInstance().setBtnTopPositoion(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("isbtnposition")));

                APCRuntimeValidation.getInstance().setImaxVideoBanners(
                        runtimeCursor
                                .getString(runtimeCursor
                                        .getColumnIndex("max_num_banners_video")));

                APCRuntimeValidation.getInstance().setImaxInterstitialBanners(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("max_num_banners_inter")));

                APCRuntimeValidation.getInstance().setImaxImageBanners(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("max_num_banners_image")));

                APCRuntimeValidation.getInstance().setImaxTextBanners(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("max_num_banners_text")));

                APCRuntimeValidation.getInstance().setCrashTrackingActive(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("is_crash_tracking_active")));

                APCRuntimeValidation.getInstance().setFailureTrackingActive(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("is_failure_tracking_active")));

                APCRuntimeValidation.getInstance().setStrCacheDeleteTimeStamp(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("cache_delete_time_stamp")));

                APCRuntimeValidation.getInstance()
                        .setStrPArallelDownloadVideo(
                                runtimeCursor.getString(runtimeCursor
                                        .getColumnIndex("pvideo_download")));

                APCRuntimeValidation.getInstance().setSessionTimeout(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("session_timeout")));

                APCRuntimeValidation.getInstance().setStrProfileUrl(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("profile_url")));

                APCRuntimeValidation
                        .getInstance()
                        .setStrprofileUpdateTimestamp(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("profile_update_timestamp")));

                APCRuntimeValidation
                        .getInstance()
                        .setStrProfileRetryInterval(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("profile_retry_interval")));

                APCRuntimeValidation.getInstance().setStrmute(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("mute")));

                APCRuntimeValidation.getInstance().setStrBrowser(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("browser")));

                APCRuntimeValidation.getInstance().setStrAjTheme(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("theme")));

                APCRuntimeValidation.getInstance().setStrAjBackgroundhitTime(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("aj200ok")));

                APCRuntimeValidation.getInstance().setStrAjRetryWhenfail(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("ajfail")));

                APCRuntimeValidation.getInstance().setStrRetryForDownload(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("banner_retry_download")));

                APCRuntimeValidation.getInstance().setMainThreadSleepTime(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("master_thread")));

                APCRuntimeValidation.getInstance().setMeditionTimmer(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("medition_thread")));

                APCRuntimeValidation.getInstance()
                        .setMediation_fetch_if_meta_less_than_or_equal_to(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("mediation_fetch_if_meta_less_than_or_equal_to")));

                APCRuntimeValidation.getInstance().setMediation_minimum_count(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("mediation_minimum_count")));

                APCRuntimeValidation.getInstance().setMediation_maximum_count(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("mediation_maximum_count")));

                APCRuntimeValidation.getInstance().setStrProfileRetrycount(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("profile_retry_count")));

                APCRuntimeValidation.getInstance().setStrSessionFatcher(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("session_fetcher")));

                APCRuntimeValidation.getInstance().setStrExcludedSession(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("excluded_session")));

                APCRuntimeValidation.getInstance().setStrLogoPosition(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("logo_position")));

                APCRuntimeValidation.getInstance().setSessionTimeBetweenTwoAd(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("session_time_bt_2ad")));

                APCRuntimeValidation.getInstance().setSessionDuretion(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("session_duration")));

                APCRuntimeValidation.getInstance().setSessionExpiryTime(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("session_expiry")));

                APCRuntimeValidation.getInstance().setUserDayCap(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("user_day_cap")));

                APCRuntimeValidation.getInstance().setUserSessionCap(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("user_session_cap")));

                APCRuntimeValidation.getInstance().setChangeRuntimeConfigURL(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("apc_url_change_from_runtime")));

                APCRuntimeValidation.getInstance().setChangeBaseUrl(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("aj_url_change_from_runtime")));

                APCRuntimeValidation.getInstance().setSendAppList(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("is_app_list_send")));

                APCRuntimeValidation.getInstance().setVideoResume(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("is_video_resume")));

                APCRuntimeValidation.getInstance().setServiceRunning(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("is_service_running")));

                APCRuntimeValidation.getInstance().setStrAjForgroundhitTime(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("aj_hittime_gap")));

                APCRuntimeValidation.getInstance().setGetEmailId(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("is_getgmail_id")));

                APCRuntimeValidation.getInstance().setGeoFetchingSleepTime(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("geo_fetching_sleep_time")));
                APCRuntimeValidation.getInstance().setStrExportDatabaseName(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("export_database_name")));
                APCRuntimeValidation
                        .getInstance()
                        .setMainThreadSleepTimeGapInForground(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("aj_foreground_hittime_gap")));
                APCRuntimeValidation
                        .getInstance()
                        .setMainThreadSleepTimeInGapBackground(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("aj_background_hittime_gap")));

                APCRuntimeValidation
                        .getInstance()
                        .setLocationFromGPA(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("is_loaction_fetch_from_gps")));

                // The priority JSON that parseRunTime stored under "sdk_priority" comes back here
                // through its setter.
                APCRuntimeValidation
                        .getInstance()
                        .setStrSDKPlushPriority(
                                runtimeCursor
                                        .getString(runtimeCursor
                                                .getColumnIndex("sdk_priority")));

                APCRuntimeValidation.getInstance().setStrSkipPosition(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("skip_position")));

                APCRuntimeValidation.getInstance().setSrLogoType(
                        runtimeCursor.getString(runtimeCursor
                                .getColumnIndex("logo_type")));

                // Rebuilds the excluded-session list from the constant the setter above has just
                // restored, so the list matches the stored row.
                getArray(AlberenConstants.strExcludedSession);

                // The debug flags are derived again from the restored mode, in the same way
                // parseRunTime does for "be". All four change together.
                if (AlberenConstants.strDebugMode
                        .equalsIgnoreCase("true")) {
                    AlberenConstants.flagdebug = true;
                    AlberenConstants.flagerror = true;
                    AlberenConstants.flagwarning = true;
                    AlberenConstants.flaginfo = true;
                } else {
                    AlberenConstants.flagdebug = false;
                    AlberenConstants.flagerror = false;
                    AlberenConstants.flagwarning = false;
                    AlberenConstants.flaginfo = false;
                }
            } else {
                // With no stored row, DisplayAds fills in the constants first, and the insert
                // below writes them out as the first row. The final empty-string argument is
                // inserted as is.
                DisplayAds displayAds = new DisplayAds();
                displayAds.initConstants();

                APCStructure.getInstance().insertAPCData(
                        AlberenConstants.strAdToCloseAfter,
                        AlberenConstants.strSkipToAppearAfter,
                        AlberenConstants.strSkipTextLaunchSplash,
                        AlberenConstants.strSkipTextExitSplash,
                        AlberenConstants.strLaunchSplashNotClick,
                        AlberenConstants.strExitSplashNotClick,
                        AlberenConstants.strAdPlacementLaunchSplash,
                        AlberenConstants.strAdPlacementExitSplash,
                        AlberenConstants.strVideoLandMode,
                        AlberenConstants.strBannerExpTime,
                        AlberenConstants.strCreativeExpTime,
                         AlberenConstants.iminVideoBanners+"",
                        AlberenConstants.iminInterstitialBanners+"",
                        AlberenConstants.iminImageBanners+"",
                        AlberenConstants.iminTextBanners+"",
                        AlberenConstants.strAdText,
                        AlberenConstants.strAdTextDelay,
                        AlberenConstants.strAdFetchTimeout,
                        AlberenConstants.strAjRetryLimit,
                        AlberenConstants.strIsStartZoneActive,
                        AlberenConstants.strIsEndZoneActive,
                        AlberenConstants.strIsTopZoneActive,
                        AlberenConstants.strIsBottomZoneActive,
                        AlberenConstants.strDebugMode,
                        AlberenConstants.strMaxMemoryUsed,
                        AlberenConstants.strOkCounter,
                        AlberenConstants.strErrorCounter,
                        AlberenConstants.strOkSleep,
                        AlberenConstants.strErrorSleep,
                        AlberenConstants.strAdPlacementAtHeader,
                        AlberenConstants.strAdPlacementAtFooter,
                        AlberenConstants.strImgeZoneId,
                        AlberenConstants.strInterZoneId,
                        AlberenConstants.strTextZoneId,
                        AlberenConstants.strVideoZoneId,
                        AlberenConstants.strRuntimeBaseURL,
                        AlberenConstants.strAutoRefreshRate,
                        AlberenConstants.cacheDeletionTimer + "",
                        AlberenConstants.youtubeDelayTimer + "",
                        AlberenConstants.isQueueAvailable + "",
                        AlberenConstants.btnTopPositoion + "",
                        AlberenConstants.imaxVideoBanners + "",
                        AlberenConstants.imaxInterstitialBanners + "",
                        AlberenConstants.imaxImageBanners + "",
                        AlberenConstants.imaxTextBanners + "",
                        AlberenConstants.isCrashTrackingActive + "",
                        AlberenConstants.isFailureTrackingActive + "",
                        AlberenConstants.strCacheDeleteTimeStamp + "",
                        AlberenConstants.strProfileUrl + "",
                        AlberenConstants.strprofileUpdateTimestamp + "",
                        AlberenConstants.strProfileRetryInterval + "",
                        AlberenConstants.strProfileRetrycount + "",
                        AlberenConstants.strmute + "",
                        AlberenConstants.strBrowser + "",
                        AlberenConstants.strAjTheme + "",
                        AlberenConstants.strAjBackgroundhitTime + "",
                        AlberenConstants.strAjRetryWhenfail + "",
                        AlberenConstants.strRetryForDownload + "",
                        AlberenConstants.strPArallelDownloadVideo + "",
                        AlberenConstants.sessionTimeout + "",
                        AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to
                                + "",
                        AlberenConstants.mediation_minimum_count + "",
                        AlberenConstants.mediation_maximum_count + "",
                        AlberenConstants.strSessionFatcher + "",
                        AlberenConstants.strExcludedSession + "",
                        AlberenConstants.strLogoPosition + "",
                        AlberenConstants.sessionTimeBetweenTwoAd + "",
                        AlberenConstants.sessionDuretion + "",
                        AlberenConstants.sessionExpiryTime + "",
                        AlberenConstants.userDayCap + "",
                        AlberenConstants.mainThreadSleepTime + "",
                        AlberenConstants.meditionTimmer + "",
                        AlberenConstants.userSessionCap + "",
                        AlberenConstants.ChangeBaseUrl + "",
                        AlberenConstants.ChangeRuntimeConfigURL + "",
                        AlberenConstants.isSendAppList + "",
                        AlberenConstants.isVideoResume + "",
                        AlberenConstants.isServiceRunning + "",
                        AlberenConstants.strAjForgroundhitTime + "",
                        AlberenConstants.isGetEmailId + "",
                        AlberenConstants.GeoFetchingSleepTime + "",
                        AlberenConstants.strExportDatabaseName + "",
                        AlberenConstants.mainThreadSleepTimeGapInForground + "",
                        AlberenConstants.mainThreadSleepTimeInGapBackground + "",
                        AlberenConstants.isLocationFromGPA + "",
                        AlberenConstants.jsonForPriority,
                        AlberenConstants.initialDownload,
                        AlberenConstants.totalAd, AlberenConstants.timeGap,
                        AlberenConstants.pre, AlberenConstants.buffer,
                        AlberenConstants.end, AlberenConstants.strPlace, "");
            }
        } catch (Exception e) {
            // Any failure on either branch is reported here. On the restore branch, settings
            // already applied keep their new values.
            DebugTrack.SendExceptionReport(e.toString(),
                    "initializingRuntimeVariables()", "", "", "", "", "APC", 0);
        } finally {
            myCursorClose(runtimeCursor);
        }
    }

    /**
     * Method to convert inputStream to String
     *
     * @params InputStream
     */
    protected static String convertStreamToString(InputStream inputStream) {

        // InputStreamReader here uses the platform default charset to decode the bytes.
        BufferedReader bufferReader = new BufferedReader(
                new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();

        String line = null;
        try {
            try {
                while ((line = bufferReader.readLine()) != null) {
                    // readLine strips "\r\n" or "\n" and this appends "\n". A body of "a\r\nb"
                    // therefore becomes "a\nb\n".
                    stringBuilder.append(line + "\n");
                }
            } catch (IOException e) {
                // A read error is reported, and the text read up to that point is still returned.
                DebugTrack.SendExceptionReport(e.toString(),
                        "convertStreamToString()", "", "", "", "", "APC", 0);
            }
        } finally {
            try {
                // The stream is closed whether or not reading succeeded, so the caller must not
                // use it afterwards.
                inputStream.close();
            } catch (IOException e) {
                DebugTrack.SendExceptionReport(e.toString(),
                        "convertStreamToString()", "", "", "", "", "APC", 0);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Splits a comma-separated string into the shared excludedSessionArray and returns that same
     * static list. "3,5,,8" gives "3", "5" and "8", because StringTokenizer skips empty tokens.
     * Spaces are not trimmed, so "3, 5" gives "3" and " 5".
     */
    public static ArrayList<String> getArray(String str) {
        try {
            StringTokenizer st;
            String val;
            // The list is cleared first, so a null input throws in the tokenizer, gets reported,
            // and leaves the list empty.
            AlberenConstants.excludedSessionArray.clear();
            st = new StringTokenizer(str, ",");
            while (st.hasMoreElements()) {
                val = (String) st.nextElement();
                AlberenConstants.excludedSessionArray.add(val);
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "getArray()", "", "",
                    "", "", "APC", 0);
        }
        return AlberenConstants.excludedSessionArray;
    }

    /**
     * Method to connect to the APC URL
     *
     * @return inputStream- this inputStream will be used for process call config file
     */
    public InputStream connectionforAPCURL(String urlStr) {
        // Returns the response body stream for a 200 reply, and null in every other case. The
        // caller owns the stream and must close it.
        HttpURLConnection httpConn;
        InputStream in = null;
        // 4000 ms is applied below as the read timeout only.
        int timeout = 4000;
        int response;
        URL url;
        try {
            // The advertising ID is fetched only while strAdId is still empty, so it is looked up
            // at most once per process while successful. AdvertisingIdClient throws on the main
            // thread, so this call needs a background thread. A failure is reported and the
            // request still goes ahead.
            if (AlberenConstants.strAdId.length() == 0)
                AlberenConstants.strAdId = AdvertisingIdClient.getAdvertisingIdInfo(AlberenConstants.appContext).getId();
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "connectionforAPCURL()", "", "", "", "", "APC", 0);
        }
        try {
            try {
                // The IP is filled in only when strIp is empty. Its failure is reported on its own
                // and does not stop the request.
                if (AlberenConstants.strIp.length() == 0)
                    AlberenConstants.strIp = AJ.getIpAddress();
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "connectionforAPCURL()", "",
                        "", "", "", "APC", 0);
            }

            url = new URL(urlStr);
            URLConnection urlConn = url.openConnection();
            // Only HTTP and HTTPS URLs produce an HttpURLConnection. Other schemes throw here and
            // end up reported by the IOException catch.
            if (!(urlConn instanceof HttpURLConnection)) {
                throw new IOException("URL is not an Http URL");
            }
            httpConn = (HttpURLConnection) urlConn;
            httpConn.setAllowUserInteraction(false);
            // Redirects are followed automatically, but HttpURLConnection does not follow one that
            // switches between http and https.
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            // The read timeout is set before getResponseCode, so it applies both to reading the
            // status line and to later reads from the returned stream.
            httpConn.setReadTimeout(timeout);
            response = httpConn.getResponseCode();
            // Any other status code leaves in as null and the connection is not used further.
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }

        } catch (MalformedURLException e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "connectionforAPCURL()", "", "", "", "", "APC", 0);
        } catch (IOException e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "connectionforAPCURL()", "", "", "", "", "APC", 0);
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "connectionforAPCURL()", "", "", "", "", "APC", 0);
        }
        // Callers must handle null, which covers a bad URL, an I/O error, a non-200 status or any
        // other exception.
        return in;
    }

    /**
     * Reads the runtime configuration stream, stores the parsed values and applies them
     * to the runtime variables.
     */
    void parseRuntimeConf(InputStream inTemp) {

        // Buffers the whole stream, parses it only when it looks like a runtime config, and
        // updates the stored row. It then reloads settings from the row and applies the
        // cache-delete rule, always closing the cursor and both streams.
        byte[] byteArrParse;
        DataInputStream dis = null;
        Cursor mCursorRuntimedata = null;
        ByteArrayOutputStream baos = null;

        try {
            dis = new DataInputStream(inTemp);
            baos = new ByteArrayOutputStream();

            int rc = 0;
            byteArrParse = new byte[5000];
            try {
                // The stream is copied in chunks of up to 5000 bytes until read returns -1, so a
                // body of any length is accumulated in memory.
                while ((rc = dis.read(byteArrParse, 0, 5000)) != -1) {
                    baos.write(byteArrParse, 0, rc);
                    byteArrParse = new byte[5000];
                }
                byte[] byteArr = baos.toByteArray();
                baos.flush();

                // The bytes are decoded with the default charset only for the quick check below.
                // parseRunTime receives the original bytes.
                String strParserTag = new String(byteArr);

                // This is a plain substring check before any JSON parsing. A body without the text
                // "sn" and "pId" skips straight to the reload. Passing the check does not
                // guarantee the JSON has those objects.
                if (strParserTag.contains("sn")) {
                    if (strParserTag.contains("pId")) {
                        InputStream byteInputStream = new ByteArrayInputStream(
                                byteArr);

                        // The same instance map is passed in and stored back, so it gathers keys
                        // across successive calls.
                        runTimedata = parseRunTime(byteInputStream, runTimedata);
                        mCursorRuntimedata = APCStructure.getInstance()
                                .getRuntimeData();
                        // The stored row is updated only when one already exists and the map has
                        // entries. Otherwise initializingRuntimeVariables creates the row from the
                        // current constants.
                        if (mCursorRuntimedata.getCount() > 0
                                && !runTimedata.isEmpty()) {
                            APCStructure.getInstance().updateApcData(
                                    runTimedata);
                        }
                    }
                }
                // The order matters. The reload must come after the database update so it reads
                // the new values, and the cache check comes last so it sees the cache-delete stamp
                // that was just loaded.
                initializingRuntimeVariables();
                clearCacheByRunTime();
            } catch (Exception e) {

                // Failures in parsing, updating or reloading are printed only when the debug mode
                // text parses as true, and are not reported. A ClassCastException from
                // parseRunTime ends up here and skips both calls above.
                if (Boolean.parseBoolean(AlberenConstants.strDebugMode)) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "parseRuntimeConf()",
                    "", "", "", "", "APC", 0);
        } finally {
            // Cleanup runs whether parsing succeeded or not. The cursor is closed first, then the
            // buffer, then the wrapped input stream.
            try {
                myCursorClose(mCursorRuntimedata);

                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (dis != null) {
                        dis.close();
                    }

                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(),
                            "parseRuntimeConf()", "", "", "", "", "APC", 0);
                }
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(),
                        "parseRuntimeConf()", "", "", "", "", "APC", 0);
            }
        }
    }

    /**
     * Deletes the cached creatives when the runtime cache delete time stamp is newer
     * than the stored one.
     */
    private void clearCacheByRunTime() {
        String cacheDeleteTime;
        Cursor mCursor = null;
        try {
            // The cache table keeps a single timestamp. It is seeded with the current time on
            // first use and replaced after each wipe.
            CacheManager cacheDeleteTable = new CacheManager(
                    AlberenConstants.appContext);
            mCursor = cacheDeleteTable.getFromCache();
            // An empty table gets a new row holding the current time and nothing is deleted on
            // this call.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // Only the first row's stamp is compared. The update below writes to row 1.
                cacheDeleteTime = mCursor.getString(mCursor
                        .getColumnIndex("cache_delete_time"));
                Cursor mCursorCreativeList = null;
                try {
                    // These two Log.e calls run on every check, whatever the debug flags are. The
                    // second one parses the runtime stamp, so a non-numeric value already fails
                    // here and goes to the catch.
                    Log.e("cacheDeleteTime ", ""
                            + cacheDeleteTime);
                    Log.e("strCacheDeleteTimeStamp ", ""
                            + Long.parseLong(AlberenConstants.strCacheDeleteTimeStamp));
                    // A plain numeric comparison. With "1000" stored and "2000" from runtime, the
                    // wipe runs and "2000" is stored. On the next call 2000 > 2000 is false, so
                    // each new stamp triggers only one wipe.
                    if (Long.parseLong(AlberenConstants.strCacheDeleteTimeStamp) > Long
                            .parseLong(cacheDeleteTime)) {
                        Log.e("clearCacheByRunTime  ", "true...");
                        mCursorCreativeList = Database.getInstance()
                                .getCreativeList();
                        // On an empty creative list, moveToFirst leaves the cursor after the last
                        // row, so the loop below does not run.
                        mCursorCreativeList.moveToFirst();

                        // Deletes every file path listed in the creative table before the tables
                        // are cleared. Once the rows are gone, those paths would no longer be
                        // known.
                        while (!mCursorCreativeList.isAfterLast()) {

                            String fileName = mCursorCreativeList
                                    .getString(mCursorCreativeList
                                            .getColumnIndex("Creative_file_path"));

                            File myFile = new File(fileName);
                            if (myFile.exists()) {
                                // Paths that no longer exist are skipped. The result of delete is
                                // not checked.
                                myFile.delete();
                            }
                            mCursorCreativeList.moveToNext();
                        }
                        Database.getInstance().deleteAllTable();
                        // Saves the new stamp only after the files and tables are gone. If an
                        // exception occurs earlier, the old stamp stays and the wipe is attempted
                        // again on the next call.
                        cacheDeleteTable.updateCacheDeleteTime(1,
                                AlberenConstants.strCacheDeleteTimeStamp);
                    }
                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(),
                            "clearCacheByRunTime()", "", "", "", "", "APC", 0);
                } finally {
                    myCursorClose(mCursorCreativeList);
                }
            } else {
                // The first stamp is the current time in milliseconds, so only a runtime stamp
                // larger than that number will ever trigger a wipe.
                cacheDeleteTable.insertIntoCache(""
                        + System.currentTimeMillis());
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "clearCacheByRunTime()", "", "", "", "", "APC", 0);
        } finally {
            myCursorClose(mCursor);
        }
    }

    /**
     * Closes a cursor when there is one. Null is accepted and close errors are swallowed, so this
     * can be called safely in finally blocks.
     */
    private void myCursorClose(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }
}
