/*
 * Holds the mutable static ad switches, the fixed ad unit ids and the preference keys, plus
 * helpers for the connectivity check and the consent flag. adsEnabled and adNetwork are plain
 * statics that can change at runtime, and the tests reset them after each case.
 */
package com.ralnelor.randomvideochat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** App-wide settings, preference keys and the network check. */
public class Constants {
	/** Whether interstitials are shown, and from which network: "admob" or "facebook". */
	public static boolean adsEnabled = true;
	public static String adNetwork = "admob";

	/** Public test units, to be replaced by the app's own before release. */
	public static final String FB_INTERSTITIAL_ID = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
	public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

	public static final String PREFS_NAME = "user_prefs";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_USERNAME = "username";
	/**
	 * The key is private, so the consent flag is only read and written through the two helpers
	 * below.
	 */
	private static final String KEY_SHOW_CONSENT = "show_consent";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network the result is null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** True until the user accepts the consent dialog. */
	public static boolean shouldShowConsent(Context context) {
		// A missing key defaults to true, so a fresh install shows the dialog. Storing false
		// through setShowConsent skips it from then on.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_CONSENT, true);
	}

	public static void setShowConsent(Context context, boolean show) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_CONSENT, show).apply();
	}
}
