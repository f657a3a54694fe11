/*
 * Shows and manages native offer ads kept in the SDK's local database. The activity builds its
 * whole screen in code and sends an opportunity tracking request. It then lists the rows from
 * getnativeBannerDetail through NativeAdAdapter, or shows a "No Offer Avaliable" message when
 * offline or when there are no rows. The static helpers serve callers outside the activity.
 * getNativeAds turns the same rows into maps after refreshing the installed-package list in
 * AlberenConstants, while onNativeAdClick, onNativeAdImpression and sendEventTracking open click
 * URLs, update counters and statuses, and queue tracking requests on the TrackingPool executor.
 */
package alberen.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alberen.sdk.Database;
import alberen.sdk.InAppBrowser;
import alberen.sdk.MacroHandling;
import alberen.sdk.AlberenConstants;
import alberen.sdk.TrackingPool;
import alberen.sdk.TrackingProcessor;

public class NativeAd extends Activity {

	/**
	 * Query result handed to the adapter; the activity owns it and closes it in onDestroy, so it
	 * must stay open while the list is on screen.
	 */
	Cursor cursor;
	NativeAdAdapter adapter;
	/**
	 * Shared by every call to getNativeAds, which reassigns it to a fresh query and closes it in
	 * its finally block, so it cannot be read after that method returns.
	 */
	public static Cursor dbcursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// Screen height in pixels sets the header size here and is also passed to the adapter.
		int height = mDisplay.getHeight();

		RelativeLayout mainlayout = new RelativeLayout(this);
		ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainlayout.setLayoutParams(mainLayoutParams);
		mainlayout.setBackgroundColor(Color.parseColor("#F3F5F6"));

		RelativeLayout header = new RelativeLayout(this);
		header.setId(1);
		// The header takes a twelfth of the screen height; on a 1920-pixel-high display that is
		// 160 pixels.
		RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height / 12);
		header.setBackgroundColor(Color.parseColor("#4C5B68"));
		header.setLayoutParams(headerLayout);

		RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);

		TextView titleText = new TextView(this);
		titleText.setId(2);
		titleText.setText("Earn Kwikly");
		titleText.setTypeface(null, Typeface.BOLD);
		titleText.setTextColor(Color.parseColor("#ffffff"));
		titleText.setLayoutParams(textViewLayout);
		header.addView(titleText);

		RelativeLayout.LayoutParams backLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backLayout.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		backLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backLayout.setMargins(16, 0, 0, 0);

		TextView back = new TextView(this);
		back.setId(3);
		back.setText("\u00c3\u00a2\u00e2\u20ac\u00a0\u00ef\u00bf\u00bd");
		back.setTypeface(null, Typeface.BOLD);
		back.setTextColor(Color.parseColor("#ffffff"));
		back.setTextSize(24);
		back.setLayoutParams(backLayout);
		header.addView(back);
		mainlayout.addView(header);

		ListView mList = new ListView(this);
		mList.setId(3);
		mList.setDivider(new ColorDrawable(android.R.color.transparent));
		mList.setDividerHeight(0);
		RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The list is placed under the header through its id, so header.setId(1) has to run before
		// this rule is added.
		listLayout.addRule(RelativeLayout.BELOW, header.getId());
		mList.setLayoutParams(listLayout);
		mainlayout.addView(mList);
		// The list starts hidden and the empty text visible; the branches below swap them once the
		// data is known.
		mList.setVisibility(View.GONE);

		TextView emptyText = new TextView(this);
		emptyText.setId(4);
		emptyText.setText("");
		emptyText.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams emptyTextLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		emptyTextLayout.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setLayoutParams(emptyTextLayout);
		mainlayout.addView(emptyText);
		setContentView(mainlayout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Without a connection no tracking is sent and the database is not queried; the empty
		// message is shown instead.
		if (isNetworkAvailable()) {
			// The opportunity request is queued on the shared executor, so building the screen
			// does not wait for it; the URL ends with an empty zid parameter.
			TrackingProcessor trackingProcessor = new TrackingProcessor(
					AlberenConstants.strOppurtunityUrl + "&rea="
							+ "nativeFullScreenAd" + "&zid=", "Opportunity",
					"nativeFullScreenAd");
			TrackingPool.getExecutorThread().execute(trackingProcessor);
			// getNativeAds passes the same three arguments, so both read the same set of offer
			// rows.
			cursor = Database.getInstance().getnativeBannerDetail("native", "",
					"1");
			// With at least one row the list replaces the empty text; the adapter gets the
			// application context from AlberenConstants rather than this activity.
			if (cursor.getCount() > 0 && cursor != null) {
				mList.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				adapter = new NativeAdAdapter(AlberenConstants.appContext,
						cursor, height);
				mList.setAdapter(adapter);
			} else {
				emptyText.setText("No Offer Avaliable");
				mList.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
		} else {
			emptyText.setText("No Offer Avaliable");
			mList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
		// The back text in the header closes only this activity.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NativeAd.this.finish();

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Closes the cursor the adapter has been reading; it is null when the device was offline
		// at creation, because the query is then never run.
		if (cursor != null)
			cursor.close();
		super.onDestroy();
	}

	// ////////////To check network Available/////////////
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Counts only a network that exists and reports itself connected; having no active network
		// gives false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Builds one map per offer row, keyed icon, title, subTitle, rating, installText, pkgName,
	 * earnValue, description, tc, nativeStatus and adMd5, for callers that draw native ads
	 * themselves. A row is kept when its status is pending, whatever its install state, or when
	 * its status is active and its package is not installed; other rows are skipped.
	 */
	public static ArrayList getNativeAds() {
		dbcursor = Database.getInstance().getnativeBannerDetail("native", "",
				"1");
		ArrayList nativeAdList = new ArrayList();
		nativeAdList.clear();
		try {
			// The installed-package list must be refreshed before the loop, since every row is
			// checked against it.
			getListOfApp();
			dbcursor.moveToFirst();
			while (!dbcursor.isAfterLast()) {
				// This test is true for any pending row, because its two halves differ only in
				// whether the package is installed; for example an installed app with status
				// pending is listed, while one with status active is not.
				if ((AlberenConstants.InstalledAppList.contains(dbcursor
						.getString(dbcursor
								.getColumnIndexOrThrow("native_pkgname"))) && dbcursor
						.getString(
								dbcursor.getColumnIndexOrThrow("native_status"))
						.equals("pending"))
						|| (!AlberenConstants.InstalledAppList
								.contains(dbcursor.getString(dbcursor
										.getColumnIndexOrThrow("native_pkgname"))) && dbcursor
								.getString(
										dbcursor.getColumnIndexOrThrow("native_status"))
								.equals("pending"))) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("icon",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("image_url")));
					map.put("title",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_title")));
					map.put("subTitle",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_sub_title")));
					map.put("rating",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_rating")));
					map.put("installText",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_bottom")));
					map.put("pkgName",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_pkgname")));
					map.put("earnValue",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_earnvalue")));
					// Description and terms are stored Base64-encoded and decoded here to UTF-8
					// text; a value that cannot be decoded throws, which ends the loop and keeps
					// only the maps added so far.
					byte[] data = Base64.decode(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_description")),
							Base64.DEFAULT);
					String text = new String(data, "UTF-8");
					map.put("description", text);

					byte[] tcData = Base64.decode(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_tc")),
							Base64.DEFAULT);
					String tctext = new String(tcData, "UTF-8");
					map.put("tc", tctext);

					Log.d("sn", "ntvAd Count" + dbcursor.getCount());
					map.put("nativeStatus",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_status")));
					
					map.put("adMd5",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("image_md5_banner")));
					nativeAdList.add(map);
		
				} else if (!AlberenConstants.InstalledAppList
						.contains(dbcursor
								.getString(dbcursor
										.getColumnIndexOrThrow("native_pkgname")))
						&& dbcursor.getString(
								dbcursor.getColumnIndexOrThrow("native_status"))
								.equals("active")) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("icon",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("image_url")));
					map.put("title",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_title")));
					map.put("subTitle",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_sub_title")));
					map.put("rating",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_rating")));
					map.put("installText",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_bottom")));
					map.put("pkgName",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_pkgname")));
					map.put("earnValue",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_earnvalue")));
					byte[] data = Base64.decode(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_description")),
							Base64.DEFAULT);
					String Descriptiontext = new String(data, "UTF-8");
					map.put("description", Descriptiontext);

					byte[] tcData = Base64.decode(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("native_tc")),
							Base64.DEFAULT);
					String tctext = new String(tcData, "UTF-8");
					map.put("tc", tctext);

					Log.d("sn", "ntvAd Count" + dbcursor.getCount());
					map.put("nativeStatus",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("native_status")));
					map.put("adMd5",
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("image_md5_banner")));
					nativeAdList.add(map);
				}

				dbcursor.moveToNext();
			}

		} catch (Exception e) {
		}

		finally {
			// The cursor is closed even when a column lookup or a decode fails.
			if (dbcursor != null)
				dbcursor.close();
		}
	
		// An empty result falls back to the list cached by the last non-empty call; a non-empty
		// result becomes the new cache and is shared by reference with the caller.
		if (nativeAdList.size() == 0) {
			nativeAdList = AlberenConstants.NativeAppList;
		} else {
			AlberenConstants.NativeAppList = nativeAdList;
		}
		Log.d("sn", "ntvAd" + nativeAdList.size());
		return nativeAdList;
	}

	// ############################ Native Ad Click
	public static void onNativeAdClick(final Context mContext, String md5,
			String orderId) {
		// The ad is looked up by its image MD5; a URL of length 0 or 1 is treated as no click URL
		// and nothing happens.
		String clickUrl = Database.getInstance().getNativeClickUrl(md5);
		if (clickUrl.length() > 1) {
			// For example, with orderId 42 the {order_id} placeholder becomes 42 before macros are
			// expanded.
			clickUrl = clickUrl.replace("{order_id}", orderId);
			if (!AlberenConstants.isOpenInAppBrawser) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The flag is needed because mContext can be a non-activity context such as
					// the application context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					clickUrl = MacroHandling.MacroReplacing(clickUrl, "url");
					intent.setData(Uri.parse(clickUrl));
					mContext.startActivity(intent);
					// The ad is marked pending only after startActivity returns, which keeps it
					// listed by getNativeAds even once its app is installed; if no activity can
					// handle the URL, the exception skips this update.
					Database.getInstance()
							.updateNativeAdStatus(md5, "pending");

				} catch (Exception ex) {

				}
			} else {
				// The in-app browser path passes the URL without macro replacement and leaves the
				// ad status unchanged.
				InAppBrowser.open(mContext, clickUrl, false, "");
			}
		}
	}

	/**
	 * Records a view of the ad identified by md5: the local banner counter is bumped first, then
	 * any remote impression URLs are fired.
	 */
	public static void onNativeAdImpression(String md5) {
		String imprssionUrl = Database.getInstance().getNativeImpessionUrl(md5);

		try {
			String strBId = "", strZoneId = "";
			Cursor mBannerCurs = Database.getInstance().getBannerIdZoneId(md5);
			// When no row matches, the ids stay empty strings and updateBannerCounter is still
			// called with them.
			if (mBannerCurs.getCount() > 0) {
				mBannerCurs.moveToFirst();
				strBId = mBannerCurs.getString(mBannerCurs
						.getColumnIndex("image_bannerId"));
				strZoneId = mBannerCurs.getString(mBannerCurs
						.getColumnIndex("image_zoneId"));
			}
			mBannerCurs.close();
			Database.getInstance().updateBannerCounter(strBId, strZoneId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Impression URLs of length 0 or 1 are ignored.
		if (imprssionUrl.length() > 1)
			try {
				sendNativeImpression(imprssionUrl);
			} catch (Exception e) {

			}

	}

	static void sendNativeImpression(String urlStr) {
		// Several impression URLs can share one field, separated by '|'; "a|b" yields two tracking
		// jobs, and each one is skipped if the network is down at that moment.
		String[] multipleIURLs = urlStr.split("\\|");
		for (int i = 0; i < multipleIURLs.length; i++) {
			try {
				if (AlberenConstants
						.isNetworkAvailable(AlberenConstants.appContext)) {

					TrackingProcessor trackingProcessor = new TrackingProcessor(
							multipleIURLs[i], "Impression", "");
					TrackingPool.getExecutorThread().execute(
							trackingProcessor);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Replaces the shared installed-package list with the name of every installed package; if
	 * getInstalledPackages throws, clear is never reached and the old list stays.
	 */
	public static void getListOfApp() {
		List<PackageInfo> apps;
		try {
			apps = AlberenConstants.appContext.getPackageManager()
					.getInstalledPackages(0);
			AlberenConstants.InstalledAppList.clear();
			for (int j = 0; j < apps.size(); j++) {
				PackageInfo p = apps.get(j);
				AlberenConstants.InstalledAppList.add(p.packageName);
			}
		} catch (Exception ex) {
		}
	}

	public static void sendEventTracking(String id) {
		try {
			// The {eventId} placeholder in the configured URL takes the given id; nothing is
			// queued while offline.
			String mUrl = AlberenConstants.eventTrackUrl.replace("{eventId}", id);
			if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {
				TrackingProcessor trackingProcessor = new TrackingProcessor(
						mUrl, "EventTracking", "");
				TrackingPool.getExecutorThread().execute(
						trackingProcessor);
			}
		} catch (Exception ex) {

		}
	}

}
