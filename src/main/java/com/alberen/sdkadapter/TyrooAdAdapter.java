package com.alberen.sdkadapter;

import android.preference.PreferenceManager;

import alberen.sdk.AlberenConstants;
import alberen.sdk.DebugTrack;

/**
 * Mediation entries of type "tyroo". Holds the index of the next entry to try; it is kept in the
 * default preferences so it survives a restart.
 */
public class TyrooAdAdapter {

	private static final String PREF_INDEX = "indexSdkAdapterTyroo";

	/** Position of the next entry to try; every config parse sets it back to 0. */
	public static int indexSdkAdapterTyroo = loadSDKIndexTyroo();

	private static int loadSDKIndexTyroo() {
		try {
			return PreferenceManager.getDefaultSharedPreferences(
					AlberenConstants.appContext).getInt(PREF_INDEX, 0);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "loadSDKIndexTyroo()",
					"", "", "", "", "TyrooAdAdapter", 0);
		}
		return 0;
	}

	/** Stores indexSdkAdapterTyroo. */
	public static void saveSDKIndexTyroo() {
		try {
			PreferenceManager
					.getDefaultSharedPreferences(AlberenConstants.appContext)
					.edit().putInt(PREF_INDEX, indexSdkAdapterTyroo).commit();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "saveSDKIndexTyroo()",
					"", "", "", "", "TyrooAdAdapter", 0);
		}
	}
}
