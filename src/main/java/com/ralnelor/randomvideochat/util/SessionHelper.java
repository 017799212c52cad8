/*
 * Writes string values to the default shared preferences, which are a different store from the
 * named file that Constants uses. apply saves the value in the background.
 */
package com.ralnelor.randomvideochat.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Values kept for the session in the app's default preferences. */
public class SessionHelper {
	public static final String KEY_DEVICE_ID = "device_id";

	public static void saveValue(String key, String value, Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
