/*
 * Stores runtime configuration as text columns in one SQLite table and returns it through cursors.
 * A static DatabaseHelper and static SQLiteDatabase are shared by the singleton and by every
 * object built with the Context constructor, so all of them work on one connection. openDB lazily
 * opens or reopens that connection from AlberenConstants.appContext, and each reading or writing
 * method calls it first, except deleteRow, which relies on a connection some earlier call left
 * open. insertAPCData adds a whole row, updateApcData rewrites chosen columns in every row, and
 * the query methods hand back open cursors. Exceptions are swallowed or reported through
 * DebugTrack, so callers see null, false or no change instead of an exception.
 */
package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Instances hold only a Context; all database state is static, so an object from getInstance() and
 * one from new APCStructure(ctx) read and write the same table through the same connection.
 */
public class APCStructure {


	/**
	 * Created on the first getInstance() call and reused after that.
	 */
	private static APCStructure _instance = null;

	
	/**
	 * Leaves mCtx null; that does not matter because openDB assigns mCtx itself before it uses it.
	 */
	private APCStructure() {

	}

	/**
	 * Returns the one shared object, building it on the first call; later calls return the same
	 * reference.
	 */
	public static APCStructure getInstance() {
		try {
			if (_instance == null) {
				_instance = new APCStructure();
			}
		} catch (Exception e) {
		}

		return _instance;
	}

	/**
	 * The helper is created once and kept; closeDB closes sqliteDB but keeps the reference, and
	 * openDB later sees isOpen() false and asks this helper for a new writable database.
	 */
	private static DatabaseHelper mDbHelper = null;
	private static SQLiteDatabase sqliteDB = null;
	/**
	 * Overwritten by every openDB call, so its value at any moment is whatever
	 * AlberenConstants.appContext was at the last open.
	 */
	private Context mCtx;

	/* database name and version */

	private static final int DATABASE_VERSION = 6;
	/**
	 * The name includes AlberenConstants.ajv, so each distinct value opens a separate database
	 * file that holds none of the earlier data.
	 */
	private static final String DATABASE_NAME = "runtimeconfig_database_v"
			+ AlberenConstants.ajv;
	/**
	 * The table name stays the same whatever DATABASE_VERSION or the file name is; every statement
	 * in the class goes through this constant.
	 */
	private static final String DATABASE_TABLE = "runtimeconfig_6_0_07";
	/* Database table column start here */
	public static final String KEY_ROWID = "_id";
	/**
	 * Same column as KEY_ROWID.
	 */
	public static final String KEY_ID = "_id";

	/**
	 * The string values are the real column names in the schema, in the ContentValues keys and in
	 * the keys updateApcData expects; the Java names only label them in code.
	 */
	public static final String ERROR_COUNTER = "error_counter";
	public static final String OK_COUNTER = "ok_counter";
	public static final String OK_SLEEP = "ok_sleep";
	public static final String ERROR_SLEEP = "error_sleep";
	public static final String DEBUG_MODE = "debug_mode";
	/**
	 * The stored column is "bottum_zone"; the value must stay spelled this way to match tables
	 * already created with it.
	 */
	public static final String IS_BOTTOM_ZONE_ACTIVE = "bottum_zone";
	public static final String IS_TOP_ZONE_ACTIVE = "top_zone";
	public static final String IS_START_ZONE_ACTIVE = "start_zone";
	public static final String IS_END_ZONE_ACTIVE = "end_zone";
	public static final String MAX_MEMORY_USED = "max_memory_used";
	public static final String THEME = "theme";
	public static final String AD_TO_CLOSE_AFTER = "ad_to_close_after";
	public static final String SKIP_TO_APPEAR_AFTER = "skip_to_appear_after";

	public static final String AJ200OK = "aj200ok";
	public static final String AJFAIL = "ajfail";
	public static final String BANNER_RETRY_DOWNLOAD = "banner_retry_download";
	public static final String SKIP_TEXT_LAUNCH_SPLASH = "skip_text_launch_splash";
	public static final String SKIP_TEXT_EXIT_SPLASH = "skip_text_exit_splash";
	public static final String LAUNCH_SPLASH_NOT_CLICK = "launch_splash_not_click";
	public static final String EXIT_SPLASH_NOT_CLICK = "exit_splash_not_click";
	public static final String AD_PLACEMENT_LAUNCH_SPLASH = "ad_placement_launch_splash";
	public static final String AD_PLACEMENT_EXIT_SPLASH = "ad_placement_exit_splash";
	public static final String VIDEO_IN_LANDSCAPE_MODE = "video_in_landscape_mode";
	public static final String BANNER_EXPIRY_TIME = "banner_expiry_time";
	public static final String CREATIVE_EXPIRY_TIME = "creative_expiry_time";
	public static final String MIN_NUM_BANNERS_VIDEO = "min_num_banners_video";
	public static final String MIN_NUM_BANNERS_INTER = "min_num_banners_inter";
	public static final String MIN_NUM_BANNERS_IMAGE = "min_num_banners_image";
	public static final String MIN_NUM_BANNERS_TEXT = "min_num_banners_text";
	public static final String AD_TEXT = "ad_text";
	public static final String AD_TEXT_DELAY = "ad_text_delay";
	public static final String AD_FETCH_TIMEOUT = "ad_fetch_timeout";
	/**
	 * The footer and header placement columns are stored as footer_zone_id and header_zone_id,
	 * beside the separate image, inter, text and video zone id columns.
	 */
	public static final String AD_PLACEMENT_AT_FOOTER = "footer_zone_id";
	public static final String AD_PLACEMENT_AT_HEADER = "header_zone_id";
	public static final String IMAGE_ZONE_ID = "image_zone_id";
	public static final String INTER_ZONE_ID = "inter_zone_id";
	public static final String TEXT_ZONE_ID = "text_zone_id";
	public static final String VIDEO_ZONE_ID = "video_zone_id";
	public static final String RUNTIME_BASE_URL = "base_url";
	public static final String AUTO_REFRESH_RATE = "auto_refresh_rate";
	public static final String CACHEDELETION_TIMER = "cachedeletion_timer";
	public static final String YOUTUBEDELAY_TIMER = "youtubedelay_timer";
	public static final String ISQUEUEAVAILABLE = "isqueueavailable";
	/**
	 * The column is "isbtnposition"; callers of updateApcData must use this value, not the
	 * constant's name.
	 */
	public static final String IS_TOPBTN_POSITION = "isbtnposition";
	public static final String MAX_NUM_BANNERS_VIDEO = "max_num_banners_video";
	public static final String MAX_NUM_BANNERS_INTER = "max_num_banners_inter";
	public static final String MAX_NUM_BANNERS_IMAGE = "max_num_banners_image";
	public static final String MAX_NUM_BANNERS_TEXT = "max_num_banners_text";
	public static final String IS_CRASH_TRACKING_ACTIVE = "is_crash_tracking_active";
	public static final String IS_FAILURE_TRACKING_ACTIVE = "is_failure_tracking_active";
	public static final String CACHE_DELETE_TIME_STAMP = "cache_delete_time_stamp";
	public static final String XML_RETRY_LIMIT = "xml_retry_limit";

	public static final String PROFILE_URL = "profile_url";
	public static final String PROFILE_UPDATE_TIMESTAMP = "profile_update_timestamp";
	public static final String PROFILE_RETRY_INTERVAL = "profile_retry_interval";
	public static final String PROFILE_RETRY_COUNT = "profile_retry_count";
	public static final String BROWSER = "browser";
	public static final String MUTE = "mute";
	/**
	 * The column is "pvideo_download"; insertAPCData fills it from the strvddownloAD parameter.
	 */
	public static final String PArallel_VIDEO_DOWNLOAD = "pvideo_download";
	public static final String SESSION_TIMEOUT = "session_timeout";
	/**
	 * The longest column name in the table; any raw SQL or map key for it must match this full
	 * string.
	 */
	public static final String MEDIATION_FETCH = "mediation_fetch_if_meta_less_than_or_equal_to";
	public static final String MEDIATION_MIN_COUNT = "mediation_minimum_count";
	public static final String MEDIATION_MAX_COUNT = "mediation_maximum_count";
	/**
	 * The column is "session_fetcher"; getExcludedSession returns it together with
	 * excluded_session.
	 */
	public static final String SESSION_PATTERN = "session_fetcher";
	public static final String EXCLUDED_SESSION = "excluded_session";
	public static final String LOGO_POSITION = "logo_position";
	public static final String SESSION_TIME_BT_2AD = "session_time_bt_2ad";
	public static final String SESSION_DURATION = "session_duration";
	public static final String SESSION_EXPIRY = "session_expiry";
	public static final String USER_DAY_CAP = "user_day_cap";
	public static final String USER_SESSION_CAP = "user_session_cap";
	public static final String MASTERTHREAD = "master_thread";
	public static final String MEDITIONTHREAD = "medition_thread";
	public static final String AJ_URL_CHANGE_FROM_RUNTIME = "aj_url_change_from_runtime";
	public static final String APC_URL_CHANGE_FROM_RUNTIME = "apc_url_change_from_runtime";
	public static final String IS_APP_LIST_SEND = "is_app_list_send";
	public static final String IS_VIDEO_RESUME = "is_video_resume";
	public static final String IS_SERVICE_RUNNING = "is_service_running";

	public static final String AJ_HITTIME_GAP = "aj_hittime_gap";
	public static final String IS_GETGMAIL_ID = "is_getgmail_id";
	public static final String GEO_FETCHING_SLEEP_TIME = "geo_fetching_sleep_time";
	public static final String EXPORT_DATABASE_NAME = "export_database_name";
	public static final String AJ_FOREGROUND_HITTIME_GAP = "aj_foreground_hittime_gap";
	public static final String AJ_BACKGROUND_HITTIME_GAP = "aj_background_hittime_gap";
	public static final String IS_LOCATION_FETCH_FROM_GPS = "is_loaction_fetch_from_gps";
	/**
	 * The column is "sdk_priority"; insertAPCData fills it from the sdkPriority parameter.
	 */
	public static final String SDKPLUSH_PRIORITY = "sdk_priority";
	public static final String PLAYER_INITIAL_DOWUNLOAD = "player_inital_download";
	public static final String PLAYER_TOTAL_AD = "player_total_ad";
	public static final String PLAYER_TIME_GAP = "player_timegap";
	public static final String PLAYER_PRE = "player_pre";
	public static final String PLAYER_BUFFER = "player_buffer";
	public static final String PLAYER_END = "player_end";
	public static final String SKIP_POSITION = "skip_position";
	/**
	 * The last column in DATABASE_CREATE; a new column added after it needs a new constant, an
	 * entry in the create script, a put in insertAPCData and, if it should be read by name, an
	 * entry in the getRuntimeData projection.
	 */
	public static final String LOGO_TYPE = "logo_type";
	/*
	 * Database creation script with table name and column
	 */

	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE + " (_id integer primary key autoincrement, "
			+ AD_TO_CLOSE_AFTER + " text not null, " + SKIP_TO_APPEAR_AFTER
			+ " text not null, " + PROFILE_URL + " text not null, "
			+ PROFILE_UPDATE_TIMESTAMP + " text not null, "
			+ PROFILE_RETRY_INTERVAL + " text not null, " + PROFILE_RETRY_COUNT
			+ " text not null, " + MUTE + " text not null, " + BROWSER
			+ " text not null, " + THEME + " text not null, " + AJ200OK
			+ " text not null, " + AJFAIL + " text not null, "
			+ BANNER_RETRY_DOWNLOAD + " text not null, "
			+ SKIP_TEXT_LAUNCH_SPLASH + " text not null, "
			+ SKIP_TEXT_EXIT_SPLASH + " text not null, "
			+ LAUNCH_SPLASH_NOT_CLICK + " text not null, "
			+ EXIT_SPLASH_NOT_CLICK + " text not null, "
			+ AD_PLACEMENT_LAUNCH_SPLASH + " text not null, "
			+ AD_PLACEMENT_EXIT_SPLASH + " text not null, "
			+ VIDEO_IN_LANDSCAPE_MODE + " text not null, "
			+ BANNER_EXPIRY_TIME + " text not null, " + CREATIVE_EXPIRY_TIME
			+ " text not null, " + MIN_NUM_BANNERS_VIDEO + " text not null, "
			+ MIN_NUM_BANNERS_INTER + " text not null, "
			+ MIN_NUM_BANNERS_IMAGE + " text not null, " + MIN_NUM_BANNERS_TEXT
			+ " text not null, " + AD_TEXT + " text not null, " + AD_TEXT_DELAY
			+ " text not null, " + AD_FETCH_TIMEOUT + " text not null, "
			+ XML_RETRY_LIMIT + " text not null , " + IS_START_ZONE_ACTIVE
			+ " text not null , " + IS_END_ZONE_ACTIVE + " text not null , "
			+ IS_TOP_ZONE_ACTIVE + " text not null , "
			+ IS_BOTTOM_ZONE_ACTIVE + " text not null , " + DEBUG_MODE
			+ " text not null , " + MAX_MEMORY_USED + " text not null , "
			+ OK_COUNTER + " text not null , " + ERROR_COUNTER
			+ " text not null , " + OK_SLEEP + " text not null , " + ERROR_SLEEP
			+ " text not null , " + AD_PLACEMENT_AT_HEADER + " text not null ,"
			+ AD_PLACEMENT_AT_FOOTER + " text not null ," + IMAGE_ZONE_ID
			+ " text not null ," + INTER_ZONE_ID + " text not null ,"
			+ TEXT_ZONE_ID + " text not null ," + VIDEO_ZONE_ID
			+ " text not null ," + RUNTIME_BASE_URL + " text not null,"
			 + AUTO_REFRESH_RATE
			+ " text not null , " + CACHEDELETION_TIMER + " text not null," + YOUTUBEDELAY_TIMER
					+ " text not null," + ISQUEUEAVAILABLE + " text not null,"+ IS_TOPBTN_POSITION
					+ " text not null," + MAX_NUM_BANNERS_VIDEO + " text not null," + MAX_NUM_BANNERS_INTER
					+ " text not null," + MAX_NUM_BANNERS_IMAGE + " text not null," + MAX_NUM_BANNERS_TEXT
					+ " text not null," +IS_CRASH_TRACKING_ACTIVE + " text not null," + IS_FAILURE_TRACKING_ACTIVE + 
					" text not null," +CACHE_DELETE_TIME_STAMP + 
					" text not null,"+PArallel_VIDEO_DOWNLOAD+" text not null,"+
					SESSION_TIMEOUT+" text not null,"+MEDIATION_FETCH+" text not null,"
					+MEDIATION_MIN_COUNT+" text not null,"+MEDIATION_MAX_COUNT+" text not null,"+	SESSION_PATTERN+" text not null,"+
					EXCLUDED_SESSION + " text not null," +LOGO_POSITION + " text not null,"+ 
					SESSION_TIME_BT_2AD + " text not null,"+SESSION_DURATION +" text not null,"+SESSION_EXPIRY+" text not null,"+
					USER_DAY_CAP+" text not null,"+MASTERTHREAD+" text not null,"+MEDITIONTHREAD+" text not null,"+
					USER_SESSION_CAP +" text not null,"+AJ_URL_CHANGE_FROM_RUNTIME+" text not null,"+
					APC_URL_CHANGE_FROM_RUNTIME+ " text not null,"+IS_APP_LIST_SEND+ " text not null,"+IS_VIDEO_RESUME+
					" text not null,"+IS_SERVICE_RUNNING+" text not null,"+AJ_HITTIME_GAP+" text not null,"+IS_GETGMAIL_ID+
					" text not null,"+GEO_FETCHING_SLEEP_TIME+" text not null," +EXPORT_DATABASE_NAME+" text not null,"
					+ AJ_FOREGROUND_HITTIME_GAP +" text not null,"+ AJ_BACKGROUND_HITTIME_GAP+" text not null,"+IS_LOCATION_FETCH_FROM_GPS+
					" text not null,"+ PLAYER_INITIAL_DOWUNLOAD +" text not null,"+PLAYER_TOTAL_AD+" text not null,"+PLAYER_TIME_GAP+" text not null,"+PLAYER_PRE+" text not null,"+
					PLAYER_BUFFER+" text not null,"+PLAYER_END+" text not null,"+SDKPLUSH_PRIORITY+" text not null,"+SKIP_POSITION+" text not null,"+LOGO_TYPE+" text not null"+
					");";

	/** Constructor */
	public APCStructure(Context ctx) {
		// The stored context is never used to open the database, because openDB always replaces
		// mCtx before opening.
		try {
			this.mCtx = ctx;
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the database, runs the helper's upgrade hook and closes it again
	 */
	public void Reset() {
		try {
			openDB();
			mDbHelper.onUpgrade(sqliteDB, 1, 1);
			// Closing the static connection affects every object of this class; the next method
			// that calls openDB reopens it.
			closeDB();
		} catch (Exception e) {
			// Each catch in the class reports the exception text, the method name and
			// "APCStructure", with the other fields left empty and 0.
			DebugTrack.SendExceptionReport(e.toString(), "Reset()", "", "", "",
					"", "APCStructure", 0);
		}

	}

	/**
	 * Returns the shared database and never throws despite its signature: if opening fails, the
	 * exception is swallowed and the old value comes back, which is null before any successful
	 * open or a closed database after closeDB.
	 */
	public SQLiteDatabase openDB() throws SQLException {
		// The context is always replaced with AlberenConstants.appContext, so the one passed
		// to the constructor is never used to open the database. appContext has to be set before
		// the first call.
		mCtx=AlberenConstants.appContext;
		try {
			// The first branch covers a connection that was never opened; the second covers one
			// closed by closeDB. Both reuse an existing helper or create one.
			if (sqliteDB == null) {
				if (mDbHelper == null)
					mDbHelper = new DatabaseHelper(mCtx);
				// On a new database file, the first getWritableDatabase runs
				// DatabaseHelper.onCreate, which creates the table; on an existing file it only
				// opens it.
				sqliteDB = mDbHelper.getWritableDatabase();
			} else if (sqliteDB.isOpen() == false) {
				if (mDbHelper == null)
					mDbHelper = new DatabaseHelper(mCtx);
				sqliteDB = mDbHelper.getWritableDatabase();
			}
		} catch (Exception e) {
		}
		return sqliteDB;
	}

	/**
	 * Static, so it can be called without an object; it does nothing when no connection was ever
	 * opened or when it is already closed.
	 */
	public static void closeDB() {
		try {
			if (sqliteDB != null) {
				if (sqliteDB.isOpen())
					sqliteDB.close();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Removes every row together with the table, rebuilds an empty table from DATABASE_CREATE,
	 * then closes the shared connection.
	 */
	public void deleteTable() {
		try {
			openDB();
			sqliteDB.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			// Every column except _id is text not null, so from now on an insert succeeds only
			// when all of those columns get non-null values.
			sqliteDB.execSQL(DATABASE_CREATE);
			closeDB();
		} catch (Exception e) {
		}

	}

	/**
	 * Opens the file named by DATABASE_NAME at version 6; SQLiteOpenHelper stores that version in
	 * the file and decides from it whether onCreate or onUpgrade runs.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * on create table
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The exception is swallowed, so if creation fails the file has no table; later
			// queries then throw inside their own try blocks and are reported there.
			try {
				db.execSQL(DATABASE_CREATE);
			} catch (Exception e) {

			}
		}

		/**
		 * The body is empty: opening a file stored at an older version only records version 6 and
		 * leaves the existing table and rows as they were.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// DatabaseHelper Class End

	/**
	 * Drop the runtime_config version table if exists & recreate it
	 */
	public void dropAndRecreateTable() {

		// Same drop and rebuild as deleteTable, but the connection stays open afterwards, so
		// deleteRow can be called next.
		try {
			openDB();
			sqliteDB.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			sqliteDB.execSQL(DATABASE_CREATE);
		} catch (Exception e) {
		}
	}

	/**
	 * Queries every column by name with no selection, so all rows come back; the caller reads
	 * values by column name, must close the cursor, and gets null if the query threw.
	 */
	public Cursor getRuntimeData() {
		Cursor cTemp = null;
		try {
			openDB();
			// The first argument asks for DISTINCT, but because _id is in the projection and is
			// unique, no rows are ever merged; two inserted rows come back as two cursor rows.
			cTemp = sqliteDB.query(true, DATABASE_TABLE, new String[] {
					KEY_ROWID, AD_TO_CLOSE_AFTER, SKIP_TO_APPEAR_AFTER,
					PROFILE_URL, PROFILE_UPDATE_TIMESTAMP,
					PROFILE_RETRY_INTERVAL, PROFILE_RETRY_COUNT, MUTE, BROWSER,
					THEME, AJ200OK, AJFAIL, BANNER_RETRY_DOWNLOAD,
					SKIP_TEXT_LAUNCH_SPLASH, SKIP_TEXT_EXIT_SPLASH,
					LAUNCH_SPLASH_NOT_CLICK, EXIT_SPLASH_NOT_CLICK,
					AD_PLACEMENT_LAUNCH_SPLASH, AD_PLACEMENT_EXIT_SPLASH,
					VIDEO_IN_LANDSCAPE_MODE, BANNER_EXPIRY_TIME,
					CREATIVE_EXPIRY_TIME, MIN_NUM_BANNERS_VIDEO,
					MIN_NUM_BANNERS_INTER, MIN_NUM_BANNERS_IMAGE,
					MIN_NUM_BANNERS_TEXT, AD_TEXT, AD_TEXT_DELAY,
					AD_FETCH_TIMEOUT, XML_RETRY_LIMIT, IS_START_ZONE_ACTIVE,IS_END_ZONE_ACTIVE,IS_TOP_ZONE_ACTIVE,IS_BOTTOM_ZONE_ACTIVE,
					DEBUG_MODE, MAX_MEMORY_USED, OK_COUNTER, ERROR_COUNTER,
					OK_SLEEP, ERROR_SLEEP,AD_PLACEMENT_AT_HEADER,AD_PLACEMENT_AT_FOOTER,
					IMAGE_ZONE_ID,INTER_ZONE_ID,TEXT_ZONE_ID,VIDEO_ZONE_ID,
					RUNTIME_BASE_URL,AUTO_REFRESH_RATE,CACHEDELETION_TIMER,YOUTUBEDELAY_TIMER,ISQUEUEAVAILABLE,
					IS_TOPBTN_POSITION,MAX_NUM_BANNERS_VIDEO,MAX_NUM_BANNERS_INTER,MAX_NUM_BANNERS_IMAGE,
					MAX_NUM_BANNERS_TEXT,IS_CRASH_TRACKING_ACTIVE,IS_FAILURE_TRACKING_ACTIVE,CACHE_DELETE_TIME_STAMP,
					PArallel_VIDEO_DOWNLOAD,SESSION_TIMEOUT,MEDIATION_FETCH,MEDIATION_MIN_COUNT,
					MEDIATION_MAX_COUNT,SESSION_PATTERN,EXCLUDED_SESSION,LOGO_POSITION,SESSION_TIME_BT_2AD,SESSION_DURATION,
					SESSION_EXPIRY,USER_DAY_CAP,MASTERTHREAD,MEDITIONTHREAD,USER_SESSION_CAP,AJ_URL_CHANGE_FROM_RUNTIME,APC_URL_CHANGE_FROM_RUNTIME,
					IS_APP_LIST_SEND,IS_VIDEO_RESUME,IS_SERVICE_RUNNING,AJ_HITTIME_GAP,IS_GETGMAIL_ID,GEO_FETCHING_SLEEP_TIME,EXPORT_DATABASE_NAME,
					AJ_FOREGROUND_HITTIME_GAP,AJ_BACKGROUND_HITTIME_GAP,IS_LOCATION_FETCH_FROM_GPS,PLAYER_INITIAL_DOWUNLOAD,
					PLAYER_TOTAL_AD,PLAYER_TIME_GAP,PLAYER_PRE,PLAYER_BUFFER,PLAYER_END,SDKPLUSH_PRIORITY,SKIP_POSITION,LOGO_TYPE }, null, 
					null, null, null, null,null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"getRuntimeData()", "", "", "", "", "APCStructure", 0);
		}
		return cTemp;
	}

	/**
	 * Narrower form of getRuntimeData that returns only _id, session_fetcher and excluded_session
	 * for every row, or null on failure.
	 */
	public Cursor getExcludedSession() {
		Cursor cTemp = null;
		try {
			openDB();
			// DISTINCT again includes the unique _id, so each stored row appears once in the
			// cursor and duplicates of the two session values still show up separately.
			cTemp = sqliteDB.query(true, DATABASE_TABLE, new String[] {
					KEY_ROWID, SESSION_PATTERN, EXCLUDED_SESSION }, null, null,
					null, null, null, null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"getExcludedSession()", "", "", "", "", "APCStructure", 0);
		}
		return cTemp;
	}

	/**
	 * Uses select * rather than a column list, so the cursor holds every column of the table in
	 * creation order, including _id; null is returned if the query throws.
	 */
	public Cursor checkAllField() {
		Cursor cTemp = null;
		try {
			openDB();

			cTemp = sqliteDB.rawQuery("select * from " + DATABASE_TABLE + ";",
					null);

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"checkAllField()", "", "", "", "", "APCStructure", 0);
		}
		return cTemp;
	}

	/**
	 * Does not call openDB, so it needs a connection left open by an earlier call; with none,
	 * sqliteDB.delete throws, the exception is reported and false is returned.
	 */
	public boolean deleteRow(long rowId) {
		boolean boolEntryDeleted = false;
		try {
			// The id is a long joined straight into the where clause, so no quoting is needed;
			// true means at least one row matched, and an id with no row, such as 3 in an empty
			// table, gives 0 and so false.
			boolEntryDeleted = sqliteDB.delete(DATABASE_TABLE, KEY_ROWID
					+ "=" + rowId, null) > 0;
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"deleteRow()", "", "", "", "", "APCStructure", 0);
		}
		return boolEntryDeleted;
	}

	/********************** Insert data into table **************************/

	public void insertAPCData(String strAdToCloseAfter,
			String strSkipToAppearAfter, String strSkipTextLaunchSplash,
			String strSkipTextExitSplash, String strLaunchSplashNotClick,
			String strExitSplashNotClick, String strAdPlacementLaunchSplash,
			String strAdPlacementExitSplash, String strVideoInLandscapeMode,
			String strBannerExpiryTime, String strCreativeExpiryTime,
			String strMinNumBannersVideo, String strMinNumBannersInter,
			String strMinNumBannersImage, String strMinNumBannersText,
			String strAdText, String strAdTextDelay, String strAdFetchTimeout,
			String strXmlRetryLimit, String strStrartZone, String strEndZone,
			String strTopZone, String strBottumZone, String strDebugMode,
			String strMaxMemoryUsed, String strOkCounter,
			String strErrorCounter, String strOkSleep, String strErrorSleep,
			String strHeaderZoneId, String strFooterZoneId,
			String strImageZoneId, String strInterZoneId,
			String strTextZoneId, String strVideoZoneId,
			String strRuntimeBaseURL, String strAutoRefreshRate,
			String strCacheTimer, String strYoutubeDalayTimer,
			String strIsQueueAvailable,String strIsTopBtnPosition,
			String strMaxNumBannersVideo,String strMaxNumBannersInter,
			String strMaxNumBannersImage,String strMaxNumBannersText,
					String strCrashTrackingActive,String strFailureTrackingActive,
			        String strCacheDeleteTimeStamp,String profileUrl, String profileUpdateTime,
			        String profileRetryInterval, String profileRetryCount, 
			        String mute, String browser, String theme, String aj200ok,
			        String ajfail,String bannerRetryDownload, String strvddownloAD,
			        String strSessionTimeout,String strMediationFatch,String strMediationMin,
			        String strMediationMax,String strSessionFatcher,String strExcludedSession,
			        String strLogoPosition, String strTimeBt2Ad,String strSessionDuration,
			        String strSessionExpiry,String strUserDayCap,String strMasterThread,
			        String strMeditionThread,String strUserSessionCap,String strAjUrlChangeFromRuntime,
			        String strAppUrlchangeFromRuntime,String strIsApplistSend,String strIsVideoResume,
			        String strIsServiceRunning,String strAjHittimeGap,String strIsGetGmail,
			        String strGeoFetchingSleepTime,String strExportDatabaseName,String strAjForegroundHittime,
			        String strAjBackgroundHittimeGap,String strIsLocationFetchfromGPS,String sdkPriority,
			        String initialDowunload,String totoalAd,String timeGap,String pre,String buffer,String end,String skip,String logo_type) {

		// Only these four parameters are checked; if any of them is null, the method returns
		// without opening the database or writing anything.
		if (strSkipTextLaunchSplash == null || strSkipTextExitSplash == null
				|| strAdPlacementLaunchSplash == null
				|| strAdPlacementExitSplash == null) {

		} else {
			// Any other null parameter violates a not null column; SQLiteDatabase.insert then
			// returns -1 without throwing, so no row is added and nothing is reported.
			try {
				openDB();
				// ContentValues is keyed by column name, so the order of the puts does not matter;
				// what callers must get right is the order of the parameters, where for example
				// the twentieth one, strStrartZone, lands in start_zone.
				ContentValues args = new ContentValues();
				args.put(AD_TO_CLOSE_AFTER, strAdToCloseAfter);
				args.put(SKIP_TO_APPEAR_AFTER, strSkipToAppearAfter);
				args.put(PROFILE_URL, profileUrl);
				args.put(PROFILE_UPDATE_TIMESTAMP, profileUpdateTime);
				args.put(PROFILE_RETRY_INTERVAL, profileRetryInterval);
				args.put(PROFILE_RETRY_COUNT,profileRetryCount);
				args.put(MUTE, mute);
				args.put(BROWSER, browser);
				args.put(THEME, theme);
				args.put(AJ200OK, aj200ok);
				args.put(AJFAIL, ajfail);
				args.put(BANNER_RETRY_DOWNLOAD, bannerRetryDownload);

				// The two thread columns are filled here although their parameters come late in
				// the signature; this changes nothing in the stored row.
				args.put(MASTERTHREAD,strMasterThread);
				args.put(MEDITIONTHREAD,strMeditionThread);
				args.put(SKIP_TEXT_LAUNCH_SPLASH, strSkipTextLaunchSplash);
				args.put(SKIP_TEXT_EXIT_SPLASH, strSkipTextExitSplash);

				args.put(LAUNCH_SPLASH_NOT_CLICK, strLaunchSplashNotClick);
				args.put(EXIT_SPLASH_NOT_CLICK, strExitSplashNotClick);
				args.put(AD_PLACEMENT_LAUNCH_SPLASH,
						strAdPlacementLaunchSplash);
				args.put(AD_PLACEMENT_EXIT_SPLASH, strAdPlacementExitSplash);
				args.put(VIDEO_IN_LANDSCAPE_MODE, strVideoInLandscapeMode);
				args.put(BANNER_EXPIRY_TIME, strBannerExpiryTime);
				args.put(CREATIVE_EXPIRY_TIME, strCreativeExpiryTime);
				args.put(MIN_NUM_BANNERS_VIDEO, strMinNumBannersVideo);
				args.put(MIN_NUM_BANNERS_INTER, strMinNumBannersInter);
				args.put(MIN_NUM_BANNERS_IMAGE, strMinNumBannersImage);
				args.put(MIN_NUM_BANNERS_TEXT, strMinNumBannersText);
				args.put(AD_TEXT, strAdText);
				args.put(AD_TEXT_DELAY, strAdTextDelay);
				args.put(AD_FETCH_TIMEOUT, strAdFetchTimeout);
				args.put(XML_RETRY_LIMIT, strXmlRetryLimit);
				// SAVE ZONE
				args.put(IS_START_ZONE_ACTIVE, strStrartZone);
				// Each zone column takes the parameter of the same position in the signature,
				// after strStrartZone: strEndZone, strTopZone, then strBottumZone.
				args.put(IS_END_ZONE_ACTIVE, strEndZone);
				args.put(IS_TOP_ZONE_ACTIVE, strTopZone);
				args.put(IS_BOTTOM_ZONE_ACTIVE, strBottumZone);
				args.put(DEBUG_MODE, strDebugMode);
				args.put(MAX_MEMORY_USED, strMaxMemoryUsed);
				args.put(OK_COUNTER, strOkCounter);
				args.put(ERROR_COUNTER, strErrorCounter);
				args.put(OK_SLEEP, strOkSleep);
				args.put(ERROR_SLEEP, strErrorSleep);
				args.put(AD_PLACEMENT_AT_HEADER, strHeaderZoneId);
				args.put(AD_PLACEMENT_AT_FOOTER, strFooterZoneId);
				args.put(IMAGE_ZONE_ID, strImageZoneId);
				args.put(INTER_ZONE_ID, strInterZoneId);
				args.put(TEXT_ZONE_ID, strTextZoneId);
				args.put(VIDEO_ZONE_ID, strVideoZoneId);
				
				// strRuntimeBaseURL goes into the column named base_url.
				args.put(RUNTIME_BASE_URL, strRuntimeBaseURL);
				args.put(AUTO_REFRESH_RATE, strAutoRefreshRate);
				args.put(CACHEDELETION_TIMER, strCacheTimer);
				args.put(YOUTUBEDELAY_TIMER, strYoutubeDalayTimer);
				args.put(ISQUEUEAVAILABLE, strIsQueueAvailable);
				args.put(IS_TOPBTN_POSITION, strIsTopBtnPosition);
				args.put(MAX_NUM_BANNERS_VIDEO, strMaxNumBannersVideo);
				args.put(MAX_NUM_BANNERS_INTER, strMaxNumBannersInter);
				args.put(MAX_NUM_BANNERS_IMAGE, strMaxNumBannersImage);
				args.put(MAX_NUM_BANNERS_TEXT, strMaxNumBannersText);
				args.put(IS_CRASH_TRACKING_ACTIVE,strCrashTrackingActive);
				args.put(IS_FAILURE_TRACKING_ACTIVE, strFailureTrackingActive);
				args.put(CACHE_DELETE_TIME_STAMP, strCacheDeleteTimeStamp);
				// PArallel_VIDEO_DOWNLOAD receives strvddownloAD, which sits right after
				// bannerRetryDownload in the parameter list.
				args.put(PArallel_VIDEO_DOWNLOAD, strvddownloAD);
				args.put(SESSION_TIMEOUT, strSessionTimeout);
				args.put(MEDIATION_FETCH, strMediationFatch);
				args.put(MEDIATION_MIN_COUNT,strMediationMin);
				args.put(MEDIATION_MAX_COUNT, strMediationMax);
				// SESSION_PATTERN receives strSessionFatcher and is stored under session_fetcher,
				// the column getExcludedSession reads.
				args.put(SESSION_PATTERN,strSessionFatcher);
				args.put(EXCLUDED_SESSION, strExcludedSession);
				args.put(LOGO_POSITION, strLogoPosition);
				args.put(SESSION_TIME_BT_2AD,strTimeBt2Ad);
				args.put(SESSION_DURATION,strSessionDuration);
				args.put(SESSION_EXPIRY,strSessionExpiry);
				args.put(USER_DAY_CAP,strUserDayCap);
				
				// strUserSessionCap follows strMeditionThread in the signature but is stored here,
				// after USER_DAY_CAP.
				args.put(USER_SESSION_CAP, strUserSessionCap);
				args.put(AJ_URL_CHANGE_FROM_RUNTIME, strAjUrlChangeFromRuntime);
				args.put(APC_URL_CHANGE_FROM_RUNTIME, strAppUrlchangeFromRuntime);
				args.put(IS_APP_LIST_SEND, strIsApplistSend);
				args.put(IS_VIDEO_RESUME, strIsVideoResume);
				args.put(IS_SERVICE_RUNNING, strIsServiceRunning);
				args.put(AJ_HITTIME_GAP, strAjHittimeGap);
				args.put(IS_GETGMAIL_ID, strIsGetGmail);
				args.put(GEO_FETCHING_SLEEP_TIME, strGeoFetchingSleepTime);
				args.put(EXPORT_DATABASE_NAME, strExportDatabaseName);
				args.put(AJ_FOREGROUND_HITTIME_GAP, strAjForegroundHittime);
				args.put(AJ_BACKGROUND_HITTIME_GAP, strAjBackgroundHittimeGap);
				args.put(IS_LOCATION_FETCH_FROM_GPS, strIsLocationFetchfromGPS);
				args.put(SDKPLUSH_PRIORITY, sdkPriority);
				// The player values from initialDowunload through end are stored in the same order
				// as they appear in the parameter list.
				args.put(PLAYER_INITIAL_DOWUNLOAD,initialDowunload);
				args.put(PLAYER_TOTAL_AD, totoalAd);
				args.put(PLAYER_TIME_GAP, timeGap);
				args.put(PLAYER_PRE, pre);
				args.put(PLAYER_BUFFER, buffer);
				args.put(PLAYER_END, end);
				args.put(SKIP_POSITION, skip);
				args.put(LOGO_TYPE,logo_type);
				
				
				// openDB can leave sqliteDB null when opening fails; the insert is then skipped
				// without a report. Each successful call adds another row with a new _id, so
				// repeated calls pile up rows that getRuntimeData returns together.
				if (sqliteDB != null)
					sqliteDB.insert(DATABASE_TABLE, null, args);
			} catch (Exception e) {
				// Exceptions thrown while building the values or inserting are reported; a failure
				// inside insert itself returns -1 instead and never reaches this block.
				DebugTrack.SendExceptionReport(e.toString(),
						"insertAPCData()", "", "", "", "", "APCStructure", 0);
			}
		}
	}

	/* Writes the given column values into the stored row */
	public void updateApcData(HashMap<String, String> runtimeValues) {

		// The map keys must be the column strings, for example "mute" rather than "MUTE"; an
		// unknown key or a null value makes update throw, the exception is reported, and no column
		// changes.
		try {
			openDB();
			ContentValues args = new ContentValues();
			Set<String> keySet = runtimeValues.keySet();
			// Every entry in the map is copied, so one call can change any subset of columns; a
			// null map throws here and is reported.
			for (String key : keySet) {
				args.put(key, runtimeValues.get(key));
			}
			// With no where clause, every row in the table takes the new values; if the table is
			// empty nothing is changed and no row is created, so insertAPCData has to have added a
			// row first.
			if (sqliteDB != null)
				sqliteDB.update(DATABASE_TABLE, args, null, null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"updateApcData()", "", "", "", "", "APCStructure", 0);
		}
	}
	
	/**
	 * Deletes every row but keeps the table and its schema, unlike dropAndRecreateTable, and
	 * leaves the connection open; an insertAPCData call afterwards starts a fresh row.
	 */
	public void dropApc(){
		try {
			openDB();
			// The row count that delete returns is ignored, so an empty table and a full one give
			// the same result to the caller.
			sqliteDB.delete(DATABASE_TABLE, null, null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"dropApc()", "", "", "", "", "APCStructure", 0);
		}
		
	}
}
