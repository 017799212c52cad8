/*
 * Single-method hook that the receiver in BroadcastUtils calls for every broadcast it gets.
 */
package com.ralnelor.randomvideochat.callbacks.broadcast;

import android.content.Context;
import android.content.Intent;

/** Receives the app's broadcasts through App.intentCallback. */
public interface IntentCallback {
	void onReceive(Context context, Intent intent);
}
