package com.melterel.newsflick.ConstantsDefine;

/**
 * App-wide constants and the few shared values that screens change at run time. Every member is
 * static, because NetworkInteraction imports them all statically.
 */
public class APPConstants {

    /**
     * Logs debug output when true. Every log call in the app is guarded by this flag.
     */
    public static final boolean showlog = false;

    // ------------------------------------------------------------------------------------------
    // Server
    // ------------------------------------------------------------------------------------------

    /**
     * Host and port of the news server, with no scheme and no slash, because search builds its URL
     * with Uri.Builder().encodedAuthority(BASIC_URL). A run or test can point the app at another server
     * with the system property "newsflick.host", e.g. -Dnewsflick.host=127.0.0.1:9090.
     */
    public static final String BASIC_URL = System.getProperty("newsflick.host", "127.0.0.1:8080");
    /**
     * Single path segments: search appends each with appendPath, which would encode a '/'.
     */
    public static final String VERSIONNAME = "v1";
    public static final String PATH_MOBILE = "mobile";

    // Every endpoint is http://BASIC_URL/VERSIONNAME/PATH_MOBILE/<endpoint>, the same form search
    // builds for searchStory.
    private static final String MOBILE_URL = "http://" + BASIC_URL + "/" + VERSIONNAME + "/" + PATH_MOBILE + "/";

    /**
     * Home feed. Callers add "?lang_id=" for the home page and "/{channelID}?lang_id=" for a
     * channel page, so it has no trailing slash and no query string.
     */
    public static final String API_HOMEPAGE_URL = MOBILE_URL + "homepage";
    /**
     * Drawer channel list; callers add "?lang_id=".
     */
    public static final String API_MENU_URL = MOBILE_URL + "menu";
    /**
     * One story; callers add "/{storyID}?lang_id=..&uuid=..".
     */
    public static final String API_STORY_URL = MOBILE_URL + "story";
    /**
     * Bookmarks of this uuid; callers add "?lang_id=..&token=&device=..&uuid=..".
     */
    public static final String API_USERBOOKMARKLIST_URL = MOBILE_URL + "userBookmarkList";
    /**
     * bookmark=1 adds, 2 removes and 3 removes every bookmark of the uuid.
     */
    public static final String API_ADDUSERBOOKMARKFORSTORY_URL = MOBILE_URL + "addUserBookmarkForStory";
    /**
     * feedback=1 is a like and 0 a dislike.
     */
    public static final String API_ADDUSERFEEDBACKFORSTORY_URL = MOBILE_URL + "addUserFeedbackForStory";

    /**
     * Prefix for the relative drawer icon paths, such as "images/x.png".
     */
    public static final String API_URL = "http://" + BASIC_URL + "/";
    /**
     * Prefix for relative image paths. It equals API_URL, so a channel icon stored from the menu
     * loads the same way in the drawer and in the notification settings.
     */
    public static final String TEMP_IMAGE_API_URL = API_URL;
    /**
     * Shared text is SHARE_URL + story url, with no separator added.
     */
    public static final String SHARE_URL = API_URL;

    /**
     * Sent with feedback requests; the values must stay URL-safe, since they are not encoded.
     */
    public static final String DEVICE = "Android";
    public static final String APPVERSION = "1.0";
    public static final String UNPUBLISH = "0";

    // ------------------------------------------------------------------------------------------
    // Language
    // ------------------------------------------------------------------------------------------

    /**
     * Key of the int language id in the "BASIC" preferences.
     */
    public static final String LANG_ID = "LANG_ID";
    public static final int ENGLISH_LOCALE = 1;
    public static final int HINDI_LOCALE = 2;
    /**
     * Language sent to the server as lang_id. Starts as English; the screens set it from the
     * LANG_ID preference.
     */
    public static int CURRENT_LOCALE = ENGLISH_LOCALE;

    // ------------------------------------------------------------------------------------------
    // Device and screen state
    // ------------------------------------------------------------------------------------------

    /**
     * Null until Util.getDeviceID() or BaseActivity.loadIMEI() fills it.
     */
    public static String deviceID = null;
    /**
     * Changed only by BookmarkActivity when the device rotates.
     */
    public static boolean ORIENTATION_PORTRAIT = true;

    // ------------------------------------------------------------------------------------------
    // Local cache keys
    // ------------------------------------------------------------------------------------------

    /**
     * Keys in the same table as story and channel ids, which are never negative, so these cannot
     * collide with them or with each other.
     */
    public static final int HOME_PAGE_ID = -100;
    public static final int CHANNAL_MENU_ID = -200;

    // ------------------------------------------------------------------------------------------
    // Analytics
    // ------------------------------------------------------------------------------------------

    /**
     * Screen names are GOOGLE_ANALYTICS_STR + HOME, + SEARCH, or + channelName + '_' + HOME.
     */
    public static final String GOOGLE_ANALYTICS_STR = "NewsFlicks_";
    public static final String GOOGLE_ANALYTICS_HOME = "Home";
    public static final String GOOGLE_ANALYTICS_SEARCH = "Search";
    /**
     * Tracked after each drawer menu load.
     */
    public static final String MOENGAGE_EVENT_NAME = "MenuLoaded";
}
