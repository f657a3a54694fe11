package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SQLite store of the served ads: the own banners of each ad response (native offers included),
 * the creative files downloaded for them, the banner counts per zone and the mediation entries
 * of the runtime config. Like APCStructure, the helper and the connection are static and opened
 * with AlberenConstants.appContext.
 */
public class Database {

	private static Database _instance = null;

	private Database() {

	}

	public static Database getInstance() {
		try {
			if (_instance == null) {
				_instance = new Database();
			}
		} catch (Exception e) {
		}
		return _instance;
	}

	private static DatabaseHelper mDbHelper = null;
	private static SQLiteDatabase sqliteDB = null;

	/* database name and version */
	private static final int DATABASE_VERSION = 6;
	private static final String DATABASE_NAME = "banner_database_v"
			+ AlberenConstants.ajv;
	private static final String BANNER_TABLE = "bannerdetail_6";
	private static final String CREATIVE_TABLE = "creativedetail_6";
	private static final String ZONE_TABLE = "zonedetail_6";
	private static final String MEDIATION_TABLE = "mediationdetail_6";

	public static final String KEY_ROWID = "_id";

	/* banner table: one row per own banner and zone */
	public static final String IMAGE_BANNER_ID = "image_bannerId";
	public static final String IMAGE_ZONE_ID = "image_zoneId";
	public static final String IMAGE_MD5_BANNER = "image_md5_banner";
	/** Creative URL (or inline markup) the creative file is downloaded from. */
	public static final String IMAGE_URL = "image_url";
	public static final String IMAGE_TYPE = "image_type";
	public static final String IMAGE_CONTENT_TYPE = "image_content_type";
	public static final String IMAGE_WIDTH = "image_width";
	public static final String IMAGE_HEIGHT = "image_height";
	public static final String IMAGE_CLICK_URL = "image_click_url";
	/** Impression URLs joined as "a|b|". */
	public static final String IMAGE_LOG_URL = "image_log_url";
	public static final String IMAGE_CLICK_TRACK_URL = "image_click_track_url";
	public static final String IMAGE_VIDEO_START_URL = "image_video_start_url";
	public static final String IMAGE_VIDEO_FIRST_URL = "image_video_first_url";
	public static final String IMAGE_VIDEO_SECOND_URL = "image_video_second_url";
	public static final String IMAGE_VIDEO_THIRD_URL = "image_video_third_url";
	public static final String IMAGE_VIDEO_COMPLETE_URL = "image_video_complete_url";
	/** Time in milliseconds after which the banner is no longer shown. */
	public static final String IMAGE_EXPIRY_TIME = "image_expiry_time";
	public static final String IMAGE_WEIGHT = "image_weight";
	public static final String IMAGE_DAY_CAP = "image_day_cap";
	public static final String IMAGE_SESSION_CAP = "image_session_cap";
	/** Impressions on the day held in IMAGE_COUNTER_DATE. */
	public static final String IMAGE_DAY_COUNTER = "image_day_counter";
	public static final String IMAGE_COUNTER_DATE = "image_counter_date";
	/** Impressions in the session held in IMAGE_COUNTER_SESSION. */
	public static final String IMAGE_SESSION_COUNTER = "image_session_counter";
	public static final String IMAGE_COUNTER_SESSION = "image_counter_session";
	public static final String IMAGE_SKIP_TIME = "image_skip_time";
	public static final String IMAGE_CROSS_TIME = "image_cross_time";
	public static final String IMAGE_SKIP_TEXT = "image_skip_text";
	public static final String IMAGE_PREFETCH = "image_prefetch";
	public static final String IMAGE_CLICK_TIME = "image_click_time";
	public static final String IMAGE_RATIO = "image_ratio";
	public static final String IMAGE_CONDITION = "image_condition";
	public static final String IMAGE_HASH_TAG = "image_hash_tag";
	public static final String IMAGE_CAMPAIGN = "image_campaign";
	public static final String IMAGE_CAMPAIGN_50 = "image_campaign_50";
	public static final String IMAGE_CAMPAIGN_TYPE_50 = "image_campaign_type_50";
	public static final String IMAGE_CAMPAIGN_250 = "image_campaign_250";
	public static final String IMAGE_CAMPAIGN_TYPE_250 = "image_campaign_type_250";
	public static final String IMAGE_ECARD = "image_ecard";
	/** "1" for banners from the ad response; mediation entries are "2". */
	public static final String IMAGE_SOURCE_TYPE = "image_source_type";
	/** Status of every banner: active, pause, or pending (a clicked native offer). */
	public static final String NATIVE_STATUS = "native_status";
	public static final String NATIVE_TITLE = "native_title";
	public static final String NATIVE_SUB_TITLE = "native_sub_title";
	public static final String NATIVE_RATING = "native_rating";
	public static final String NATIVE_BOTTOM = "native_bottom";
	public static final String NATIVE_PKGNAME = "native_pkgname";
	public static final String NATIVE_EARNVALUE = "native_earnvalue";
	public static final String NATIVE_DESCRIPTION = "native_description";
	public static final String NATIVE_TC = "native_tc";

	/* creative table: one row per downloaded creative file */
	public static final String CREATIVE_URL = "Creative_url";
	public static final String CREATIVE_FILE_PATH = "Creative_file_path";
	public static final String CREATIVE_EXPIRY_TIME = "Creative_expiry_time";

	/* zone table: banner counts of the last ad response per zone */
	public static final String ZONE_ID = "zone_id";
	public static final String ZONE_BANNER_COUNT = "zone_banner_count";
	public static final String ZONE_MEDIATION_COUNT = "zone_mediation_count";

	/* mediation table: one row per config ch entry and zone */
	public static final String MEDIATION_URL = "mediation_url";
	public static final String MEDIATION_META_EXPIRY = "mediation_meta_expiry_time";
	public static final String MEDIATION_CREATIVE_EXPIRY = "mediation_creative_expiry_time";
	public static final String MEDIATION_WEIGHT = "mediation_weight";
	public static final String MEDIATION_DAY_CAPPING = "mediation_day_capping";
	public static final String MEDIATION_SESSION_CAPPING = "mediation_session_capping";
	public static final String MEDIATION_BANNER_ID = "mediation_banner_id";
	public static final String MEDIATION_TYPE = "mediation_type";
	public static final String MEDIATION_CONTENT_TYPE = "mediation_content_type";
	public static final String MEDIATION_SOURCE_TYPE = "mediation_source_type";
	public static final String MEDIATION_HEIGHT = "mediation_height";
	public static final String MEDIATION_WIDTH = "mediation_width";
	public static final String MEDIATION_ZONE_HEIGHT = "mediation_zone_height";
	public static final String MEDIATION_ZONE_WIDTH = "mediation_zone_width";
	public static final String MEDIATION_ZONE_ID = "mediation_zone_id";
	public static final String MEDIATION_COUNTRY = "mediation_country";
	public static final String MEDIATION_COUNTER = "mediation_counter";
	public static final String MEDIATION_PRE_CACHING = "mediation_pre_caching";
	public static final String MEDIATION_PLACEMENT_ID = "mediation_placement_id";
	public static final String MEDIATION_RATIO = "mediation_ratio";
	public static final String MEDIATION_EXTRA = "mediation_extra";

	/**
	 * A session is one run of the process: the session counters of a banner restart when the
	 * stored session differs from this one.
	 */
	static final String SESSION_ID = "" + System.currentTimeMillis();

	private static final String[] BANNER_COLUMNS = { IMAGE_BANNER_ID,
			IMAGE_ZONE_ID, IMAGE_MD5_BANNER, IMAGE_URL, IMAGE_TYPE,
			IMAGE_CONTENT_TYPE, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_CLICK_URL,
			IMAGE_LOG_URL, IMAGE_CLICK_TRACK_URL, IMAGE_VIDEO_START_URL,
			IMAGE_VIDEO_FIRST_URL, IMAGE_VIDEO_SECOND_URL,
			IMAGE_VIDEO_THIRD_URL, IMAGE_VIDEO_COMPLETE_URL,
			IMAGE_EXPIRY_TIME, IMAGE_WEIGHT, IMAGE_DAY_CAP, IMAGE_SESSION_CAP,
			IMAGE_DAY_COUNTER, IMAGE_COUNTER_DATE, IMAGE_SESSION_COUNTER,
			IMAGE_COUNTER_SESSION, IMAGE_SKIP_TIME, IMAGE_CROSS_TIME,
			IMAGE_SKIP_TEXT, IMAGE_PREFETCH, IMAGE_CLICK_TIME, IMAGE_RATIO,
			IMAGE_CONDITION, IMAGE_HASH_TAG, IMAGE_CAMPAIGN,
			IMAGE_CAMPAIGN_50, IMAGE_CAMPAIGN_TYPE_50, IMAGE_CAMPAIGN_250,
			IMAGE_CAMPAIGN_TYPE_250, IMAGE_ECARD, IMAGE_SOURCE_TYPE,
			NATIVE_STATUS, NATIVE_TITLE, NATIVE_SUB_TITLE, NATIVE_RATING,
			NATIVE_BOTTOM, NATIVE_PKGNAME, NATIVE_EARNVALUE,
			NATIVE_DESCRIPTION, NATIVE_TC };

	private static final String[] MEDIATION_COLUMNS = { MEDIATION_URL,
			MEDIATION_META_EXPIRY, MEDIATION_CREATIVE_EXPIRY, MEDIATION_WEIGHT,
			MEDIATION_DAY_CAPPING, MEDIATION_SESSION_CAPPING,
			MEDIATION_BANNER_ID, MEDIATION_TYPE, MEDIATION_CONTENT_TYPE,
			MEDIATION_SOURCE_TYPE, MEDIATION_HEIGHT, MEDIATION_WIDTH,
			MEDIATION_ZONE_HEIGHT, MEDIATION_ZONE_WIDTH, MEDIATION_ZONE_ID,
			MEDIATION_COUNTRY, MEDIATION_COUNTER, MEDIATION_PRE_CACHING,
			MEDIATION_PLACEMENT_ID, MEDIATION_RATIO, MEDIATION_EXTRA };

	/** create table with _id and every column as text not null */
	private static String createScript(String table, String[] columns) {
		StringBuilder script = new StringBuilder("create table " + table
				+ " (_id integer primary key autoincrement");
		for (String column : columns) {
			script.append(", ").append(column).append(" text not null");
		}
		return script.append(");").toString();
	}

	public SQLiteDatabase openDB() throws SQLException {
		try {
			if (sqliteDB == null || !sqliteDB.isOpen()) {
				if (mDbHelper == null)
					mDbHelper = new DatabaseHelper(AlberenConstants.appContext);
				sqliteDB = mDbHelper.getWritableDatabase();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "openDB()", "", "",
					"", "", "Database", 0);
		}
		return sqliteDB;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(createScript(BANNER_TABLE, BANNER_COLUMNS));
				db.execSQL(createScript(CREATIVE_TABLE, new String[] { CREATIVE_URL,
						CREATIVE_FILE_PATH, CREATIVE_EXPIRY_TIME }));
				db.execSQL(createScript(ZONE_TABLE, new String[] { ZONE_ID,
						ZONE_BANNER_COUNT, ZONE_MEDIATION_COUNT }));
				db.execSQL(createScript(MEDIATION_TABLE, MEDIATION_COLUMNS));
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "",
						"", "", "", "Database", 0);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}// DatabaseHelper Class End

	/** Today as yyyyMMdd, the day the day counters refer to. */
	static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** Element i of a creative vector as text, "" when the vector is shorter. */
	static String at(List<?> vector, int i) {
		if (vector == null || i >= vector.size() || vector.get(i) == null)
			return "";
		return "" + vector.get(i);
	}

	/** The cursor's column as text, "" when it is null. */
	public static String value(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		return value == null ? "" : value;
	}

	/** value as a long, 0 when it is not one. */
	static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/********************** zones **************************/

	/** Replaces the counts stored for zoneId. */
	public void insertZoneIdTable(String zoneId, int bannerCount,
			int mediationCount) {
		try {
			openDB();
			sqliteDB.delete(ZONE_TABLE, ZONE_ID + "=?", new String[] { zoneId });
			ContentValues args = new ContentValues();
			args.put(ZONE_ID, zoneId);
			args.put(ZONE_BANNER_COUNT, "" + bannerCount);
			args.put(ZONE_MEDIATION_COUNT, "" + mediationCount);
			sqliteDB.insert(ZONE_TABLE, null, args);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "insertZoneIdTable()",
					"", "", "", "", "Database", 0);
		}
	}

	/********************** mediation **************************/

	/**
	 * Deletes the stored mediation entries. Every config parse calls it before it stores the
	 * entries of the new config.
	 */
	public void deleteAtapterData() {
		try {
			openDB();
			sqliteDB.delete(MEDIATION_TABLE, null, null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "deleteAtapterData()",
					"", "", "", "", "Database", 0);
		}
	}

	public void insertMediationBannerDetail(String url, String metaExpiry,
			String creativeExpiry, String weight, String dayCapping,
			String sessionCapping, String bannerId, String type,
			String contentType, String sourceType, String height,
			String width, String zoneHeight, String zoneWidth, String zoneId,
			String country, String counter, String preCaching,
			String placementId, String ratio, String extra) {
		try {
			openDB();
			String[] values = { url, metaExpiry, creativeExpiry, weight,
					dayCapping, sessionCapping, bannerId, type, contentType,
					sourceType, height, width, zoneHeight, zoneWidth, zoneId,
					country, counter, preCaching, placementId, ratio, extra };
			ContentValues args = new ContentValues();
			for (int i = 0; i < MEDIATION_COLUMNS.length; i++) {
				args.put(MEDIATION_COLUMNS[i], values[i]);
			}
			sqliteDB.insert(MEDIATION_TABLE, null, args);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"insertMediationBannerDetail()", "", "", "", "", "Database", 0);
		}
	}

	/********************** creatives **************************/

	/** Every downloaded creative, with its Creative_file_path. Null on failure. */
	public Cursor getCreativeList() {
		Cursor cTemp = null;
		try {
			openDB();
			cTemp = sqliteDB.query(CREATIVE_TABLE, new String[] { KEY_ROWID,
					CREATIVE_URL, CREATIVE_FILE_PATH, CREATIVE_EXPIRY_TIME },
					null, null, null, null, KEY_ROWID);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getCreativeList()",
					"", "", "", "", "Database", 0);
		}
		return cTemp;
	}

	/** Records the file downloaded from creativeUrl, replacing an earlier record of it. */
	void insertCreativeDetail(String creativeUrl, String filePath,
			String expiryTime) {
		try {
			openDB();
			sqliteDB.delete(CREATIVE_TABLE, CREATIVE_URL + "=?",
					new String[] { creativeUrl });
			ContentValues args = new ContentValues();
			args.put(CREATIVE_URL, creativeUrl);
			args.put(CREATIVE_FILE_PATH, filePath);
			args.put(CREATIVE_EXPIRY_TIME, expiryTime);
			sqliteDB.insert(CREATIVE_TABLE, null, args);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"insertCreativeDetail()", "", "", "", "", "Database", 0);
		}
	}

	/**
	 * Path of the unexpired file downloaded from creativeUrl, "" when there is none. It does not
	 * check that the file is still on disk.
	 */
	public String getCreativeFilePath(String creativeUrl) {
		String path = "";
		Cursor cTemp = null;
		try {
			openDB();
			cTemp = sqliteDB.query(CREATIVE_TABLE,
					new String[] { CREATIVE_FILE_PATH }, CREATIVE_URL + "=? AND CAST("
							+ CREATIVE_EXPIRY_TIME + " AS INTEGER)>?",
					new String[] { creativeUrl, "" + System.currentTimeMillis() },
					null, null, null);
			if (cTemp.moveToFirst())
				path = cTemp.getString(0);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getCreativeFilePath()",
					"", "", "", "", "Database", 0);
		} finally {
			if (cTemp != null)
				cTemp.close();
		}
		return path;
	}

	/**
	 * Empties the banner, creative and zone tables. APC calls it after deleting every creative
	 * file when the config asks for a cache wipe.
	 */
	public void deleteAllTable() {
		try {
			openDB();
			sqliteDB.delete(BANNER_TABLE, null, null);
			sqliteDB.delete(CREATIVE_TABLE, null, null);
			sqliteDB.delete(ZONE_TABLE, null, null);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "deleteAllTable()", "",
					"", "", "", "Database", 0);
		}
	}

	/********************** banners **************************/

	/**
	 * Stores the own banners of the last ad response from the AlberenConstants vectors. A banner
	 * already stored (same banner id, zone and md5) is updated and keeps its counters; its status
	 * stays "pending" after a click while the server still sends "active". The expiry time is
	 * counted from now.
	 */
	void insertBannerDetail() {
		try {
			openDB();
			long now = System.currentTimeMillis();
			// vPreview_Price is the last vector each own banner fills, so its size counts the
			// banners that were parsed to the end.
			int count = AlberenConstants.vPreview_Price.size();
			for (int i = 0; i < count; i++) {
				String bannerId = at(AlberenConstants.vBannerId, i);
				String zoneId = at(AlberenConstants.vZoneId, i);
				String md5 = at(AlberenConstants.md5Vector, i);
				String status = at(AlberenConstants.vStatus, i);

				ContentValues args = new ContentValues();
				args.put(IMAGE_BANNER_ID, bannerId);
				args.put(IMAGE_ZONE_ID, zoneId);
				args.put(IMAGE_MD5_BANNER, md5);
				args.put(IMAGE_URL, at(AlberenConstants.vBannerURL, i));
				args.put(IMAGE_TYPE, at(AlberenConstants.vType, i));
				args.put(IMAGE_CONTENT_TYPE, at(AlberenConstants.vContentType, i));
				args.put(IMAGE_WIDTH, at(AlberenConstants.vWidth, i));
				args.put(IMAGE_HEIGHT, at(AlberenConstants.vHeight, i));
				args.put(IMAGE_CLICK_URL, at(AlberenConstants.vClickURL, i));
				args.put(IMAGE_LOG_URL, at(AlberenConstants.vLogURL, i));
				args.put(IMAGE_CLICK_TRACK_URL, at(AlberenConstants.vClickTrackURL, i));
				args.put(IMAGE_VIDEO_START_URL, at(AlberenConstants.vdTrackStartURLs, i));
				args.put(IMAGE_VIDEO_FIRST_URL, at(AlberenConstants.vdTrackFirstQUrls, i));
				args.put(IMAGE_VIDEO_SECOND_URL, at(AlberenConstants.vdTrackSecondQUrls, i));
				args.put(IMAGE_VIDEO_THIRD_URL, at(AlberenConstants.vdTrackMidPointUrls, i));
				args.put(IMAGE_VIDEO_COMPLETE_URL, at(AlberenConstants.vdTrackCompleteUrls, i));
				args.put(IMAGE_EXPIRY_TIME, ""
						+ (now + parseLong(at(AlberenConstants.vExpiryTime, i)) * 1000));
				args.put(IMAGE_WEIGHT, at(AlberenConstants.vWeight, i));
				args.put(IMAGE_DAY_CAP, at(AlberenConstants.vDayCap, i));
				args.put(IMAGE_SESSION_CAP, at(AlberenConstants.vSessionCap, i));
				args.put(IMAGE_SKIP_TIME, at(AlberenConstants.vSkipTime, i));
				args.put(IMAGE_CROSS_TIME, at(AlberenConstants.vSkipCrossTime, i));
				args.put(IMAGE_SKIP_TEXT, at(AlberenConstants.vSkipText, i));
				args.put(IMAGE_PREFETCH, at(AlberenConstants.vPreFetching, i));
				args.put(IMAGE_CLICK_TIME, at(AlberenConstants.vClickTime, i));
				args.put(IMAGE_RATIO, at(AlberenConstants.vRatio, i));
				args.put(IMAGE_CONDITION, at(AlberenConstants.vLocal_targeting, i));
				args.put(IMAGE_HASH_TAG, at(AlberenConstants.vHashTag, i));
				args.put(IMAGE_CAMPAIGN, at(AlberenConstants.vCampainBanner, i));
				args.put(IMAGE_CAMPAIGN_50, at(AlberenConstants.vCampainBanner50, i));
				args.put(IMAGE_CAMPAIGN_TYPE_50, at(AlberenConstants.vCampainBannerContentType50, i));
				args.put(IMAGE_CAMPAIGN_250, at(AlberenConstants.vCampainBanner250, i));
				args.put(IMAGE_CAMPAIGN_TYPE_250, at(AlberenConstants.vCampainBannerContentType250, i));
				args.put(IMAGE_ECARD, at(AlberenConstants.vECard, i));
				args.put(IMAGE_SOURCE_TYPE, at(AlberenConstants.vSourceType, i));
				args.put(NATIVE_TITLE, at(AlberenConstants.vNativeTitle, i));
				args.put(NATIVE_SUB_TITLE, at(AlberenConstants.vNativeSubTitle, i));
				args.put(NATIVE_RATING, at(AlberenConstants.vNativeRating, i));
				args.put(NATIVE_BOTTOM, at(AlberenConstants.vNativeBottomText, i));
				args.put(NATIVE_PKGNAME, at(AlberenConstants.vNativePkgName, i));
				args.put(NATIVE_EARNVALUE, at(AlberenConstants.vNativeEarnValue, i));
				args.put(NATIVE_DESCRIPTION, at(AlberenConstants.vNativeDescription, i));
				args.put(NATIVE_TC, at(AlberenConstants.vNativeTC, i));

				Cursor cTemp = sqliteDB.query(BANNER_TABLE, new String[] {
						KEY_ROWID, NATIVE_STATUS }, IMAGE_BANNER_ID + "=? AND "
						+ IMAGE_ZONE_ID + "=? AND " + IMAGE_MD5_BANNER + "=?",
						new String[] { bannerId, zoneId, md5 }, null, null, null);
				try {
					if (cTemp.moveToFirst()) {
						if (status.equalsIgnoreCase("active")
								&& "pending".equals(cTemp.getString(1)))
							status = "pending";
						args.put(NATIVE_STATUS, status);
						sqliteDB.update(BANNER_TABLE, args, KEY_ROWID + "=?",
								new String[] { cTemp.getString(0) });
					} else {
						args.put(NATIVE_STATUS, status);
						args.put(IMAGE_DAY_COUNTER, "0");
						args.put(IMAGE_COUNTER_DATE, "");
						args.put(IMAGE_SESSION_COUNTER, "0");
						args.put(IMAGE_COUNTER_SESSION, "");
						sqliteDB.insert(BANNER_TABLE, null, args);
					}
				} finally {
					cTemp.close();
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "insertBannerDetail()",
					"", "", "", "", "Database", 0);
		}
	}

	/**
	 * Active own banners (source type "1") of zoneId that are not native offers, oldest first. An
	 * empty zoneId takes every zone. Expiry, caps and creative files are left to the caller.
	 */
	Cursor getZoneBanners(String zoneId) {
		Cursor cTemp = null;
		try {
			openDB();
			String selection = IMAGE_SOURCE_TYPE + "=? AND lower(" + NATIVE_STATUS
					+ ")=? AND lower(" + IMAGE_TYPE + ")<>?";
			String[] selectionArgs = { "1", "active", "native" };
			if (zoneId.length() > 0) {
				selection += " AND " + IMAGE_ZONE_ID + "=?";
				selectionArgs = new String[] { "1", "active", "native", zoneId };
			}
			cTemp = sqliteDB.query(BANNER_TABLE, null, selection, selectionArgs,
					null, null, KEY_ROWID);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getZoneBanners()", "",
					"", "", "", "Database", 0);
		}
		return cTemp;
	}

	/**
	 * Unexpired banners of the given type and source type, in every zone when zoneId is empty,
	 * with all banner columns and _id. Null on failure.
	 */
	public Cursor getnativeBannerDetail(String type, String zoneId,
			String sourceType) {
		Cursor cTemp = null;
		try {
			openDB();
			String selection = "lower(" + IMAGE_TYPE + ")=lower(?) AND "
					+ IMAGE_SOURCE_TYPE + "=? AND CAST(" + IMAGE_EXPIRY_TIME
					+ " AS INTEGER)>?";
			String now = "" + System.currentTimeMillis();
			String[] selectionArgs = { type, sourceType, now };
			if (zoneId != null && zoneId.length() > 0) {
				selection += " AND " + IMAGE_ZONE_ID + "=?";
				selectionArgs = new String[] { type, sourceType, now, zoneId };
			}
			cTemp = sqliteDB.query(BANNER_TABLE, null, selection, selectionArgs,
					null, null, KEY_ROWID);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"getnativeBannerDetail()", "", "", "", "", "Database", 0);
		}
		return cTemp;
	}

	/** One column of the first banner whose md5 is given, "" when there is none. */
	private String getBannerValue(String md5, String column, String method) {
		String value = "";
		Cursor cTemp = null;
		try {
			openDB();
			cTemp = sqliteDB.query(BANNER_TABLE, new String[] { column },
					IMAGE_MD5_BANNER + "=?", new String[] { md5 }, null, null,
					KEY_ROWID);
			if (cTemp.moveToFirst())
				value = cTemp.getString(0);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), method, "", "", "", "",
					"Database", 0);
		} finally {
			if (cTemp != null)
				cTemp.close();
		}
		return value;
	}

	/** Click URL of the banner, "" when there is none. */
	public String getNativeClickUrl(String md5) {
		return getBannerValue(md5, IMAGE_CLICK_URL, "getNativeClickUrl()");
	}

	/** Impression URLs of the banner as "a|b|", "" when there are none. */
	public String getNativeImpessionUrl(String md5) {
		return getBannerValue(md5, IMAGE_LOG_URL, "getNativeImpessionUrl()");
	}

	public void updateNativeAdStatus(String md5, String status) {
		try {
			openDB();
			ContentValues args = new ContentValues();
			args.put(NATIVE_STATUS, status);
			sqliteDB.update(BANNER_TABLE, args, IMAGE_MD5_BANNER + "=?",
					new String[] { md5 });
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "updateNativeAdStatus()",
					"", "", "", "", "Database", 0);
		}
	}

	/** image_bannerId and image_zoneId of the banners with this md5. Null on failure. */
	public Cursor getBannerIdZoneId(String md5) {
		Cursor cTemp = null;
		try {
			openDB();
			cTemp = sqliteDB.query(BANNER_TABLE, new String[] { KEY_ROWID,
					IMAGE_BANNER_ID, IMAGE_ZONE_ID }, IMAGE_MD5_BANNER + "=?",
					new String[] { md5 }, null, null, KEY_ROWID);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getBannerIdZoneId()",
					"", "", "", "", "Database", 0);
		}
		return cTemp;
	}

	/**
	 * Counts one impression of the banner for its day and session caps. The day counter restarts
	 * on a new day and the session counter in a new session. Nothing is counted when both ids are
	 * empty.
	 */
	public void updateBannerCounter(String bannerId, String zoneId) {
		Cursor cTemp = null;
		try {
			if (bannerId.length() == 0 && zoneId.length() == 0)
				return;
			openDB();
			String today = today();
			cTemp = sqliteDB.query(BANNER_TABLE, new String[] { KEY_ROWID,
					IMAGE_DAY_COUNTER, IMAGE_COUNTER_DATE, IMAGE_SESSION_COUNTER,
					IMAGE_COUNTER_SESSION }, IMAGE_BANNER_ID + "=? AND "
					+ IMAGE_ZONE_ID + "=?", new String[] { bannerId, zoneId },
					null, null, null);
			while (cTemp.moveToNext()) {
				long dayCounter = today.equals(cTemp.getString(2)) ? parseLong(cTemp
						.getString(1)) : 0;
				long sessionCounter = SESSION_ID.equals(cTemp.getString(4)) ? parseLong(cTemp
						.getString(3)) : 0;
				ContentValues args = new ContentValues();
				args.put(IMAGE_DAY_COUNTER, "" + (dayCounter + 1));
				args.put(IMAGE_COUNTER_DATE, today);
				args.put(IMAGE_SESSION_COUNTER, "" + (sessionCounter + 1));
				args.put(IMAGE_COUNTER_SESSION, SESSION_ID);
				sqliteDB.update(BANNER_TABLE, args, KEY_ROWID + "=?",
						new String[] { cTemp.getString(0) });
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "updateBannerCounter()",
					"", "", "", "", "Database", 0);
		} finally {
			if (cTemp != null)
				cTemp.close();
		}
	}
}
