/*
 * Static helpers shared by the screen tests. They read the newest alert's title, launch the
 * activity an intent names and read its title, cut the network, check that a Timer is cancelled,
 * and undo the static settings. The class is final with a private constructor, so it is used only
 * through these statics.
 */
package com.ralnelor.randomvideochat.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.digitalmatevd.livetalkfreevideochat.R;
import com.facebook.ads.InterstitialAd;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.intentsoftware.addapptr.AATKit;
import com.ralnelor.randomvideochat.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: the latest alert, the screen an intent opens, the network, the settings. */
final class Screens {
	private Screens() {
	}

	static String alertTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the AppCompat alert title view. Returns null when no dialog has been shown since
		// the last ShadowDialog.reset.
		return dialog == null ? null : ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
	}

	/** Opens the screen that the intent names and returns the title that it shows. */
	static String openedTitle(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The activity is fully set up, so its onCreate runs and screenTitle already holds that
		// screen's string.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) activity.findViewById(R.id.screenTitle)).getText().toString();
	}

	static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Constants.isNetworkAvailable return false.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** A cancelled Timer refuses new tasks. */
	static void assertCancelled(Timer timer) {
		// Timer.schedule throws IllegalStateException once cancel has run. That exception is the
		// only outward sign that a Timer was cancelled.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	/** Restores the static settings and ad fills that tests change. */
	static void reset() {
		// These values match the field defaults in Constants and the ad fakes with no fill.
		Constants.adsEnabled = true;
		Constants.adNetwork = "admob";
		InterstitialAd.fill = false;
		GGAutoRefreshInterstitialAd.fill = false;
		AATKit.fill = false;
	}
}
