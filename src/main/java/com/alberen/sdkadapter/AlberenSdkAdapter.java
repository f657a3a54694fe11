package com.alberen.sdkadapter;

import android.preference.PreferenceManager;

import alberen.sdk.AlberenConstants;
import alberen.sdk.DebugTrack;

/**
 * Mediation through ad-network SDKs (config entries of type "sdk", tried in the order of the
 * config's sdk priority). Holds which network is tried next; the index is kept in the default
 * preferences so it survives a restart.
 */
public class AlberenSdkAdapter {

	private static final String PREF_INDEX = "indexSdkAdapter";

	/** Position of the next network to try; every config parse sets it back to 0. */
	public static int indexSdkAdapter = loadSDKIndex();

	private static int loadSDKIndex() {
		try {
			return PreferenceManager.getDefaultSharedPreferences(
					AlberenConstants.appContext).getInt(PREF_INDEX, 0);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "loadSDKIndex()", "",
					"", "", "", "AlberenSdkAdapter", 0);
		}
		return 0;
	}

	/** Stores indexSdkAdapter. */
	public static void saveSDKIndex() {
		try {
			PreferenceManager
					.getDefaultSharedPreferences(AlberenConstants.appContext)
					.edit().putInt(PREF_INDEX, indexSdkAdapter).commit();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "saveSDKIndex()", "",
					"", "", "", "AlberenSdkAdapter", 0);
		}
	}
}
