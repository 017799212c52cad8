/*
 * Registers, once per process, a receiver for the app's own action string. The receiver looks up
 * App.intentCallback at the moment each broadcast arrives, so screens can swap or clear the
 * callback without registering again.
 */
package com.ralnelor.randomvideochat.naughtbroadcastreceiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ralnelor.randomvideochat.App;
import com.ralnelor.randomvideochat.callbacks.broadcast.IntentCallback;

/** Registers the app's one receiver, which hands each broadcast to App.intentCallback. */
public class BroadcastUtils {
	public static final String ACTION = "com.ralnelor.randomvideochat.ACTION_APP_EVENT";

	private static BroadcastReceiver receiver;

	public static void register(Context context) {
		// A second call returns here, so there is never more than one receiver.
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The callback is read on every delivery. While it is null, for example when no
				// screen is listening, the broadcast is dropped.
				IntentCallback callback = App.getInstance().intentCallback;
				if (callback != null) {
					callback.onReceive(context, intent);
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION);
		// The receiver is registered on the application context so that it does not depend on the
		// screen that called register.
		Context appContext = context.getApplicationContext();
		// From API 33 a receiver registered at runtime must say whether it is exported. This one
		// is not exported, so broadcasts from other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
	}
}
