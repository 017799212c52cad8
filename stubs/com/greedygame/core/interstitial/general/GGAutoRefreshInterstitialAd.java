package com.greedygame.core.interstitial.general;

import android.app.Activity;

/**
 * Stand-in for the GreedyGame SDK's interstitial, which no registry serves, under the names the
 * app calls: e() loads, b() tells whether an ad is loaded, n() shows it, f() sets the listener.
 * Like a network with no fill, a load reports an error. Only a test may set {@link #fill}: loads
 * then succeed, and n() reports the ad opened and closed at once.
 */
public class GGAutoRefreshInterstitialAd {
	/** Set by tests only: loads fill. */
	public static boolean fill;

	private a_2 listener;
	private boolean loaded;

	public GGAutoRefreshInterstitialAd(Activity activity, String unitId) {
	}

	public void f(a_2 adListener) {
		listener = adListener;
	}

	public void e() {
		loaded = fill;
		if (listener == null) {
			return;
		}
		if (loaded) {
			listener.onAdLoaded();
		} else {
			listener.a(new com.greedygame.core.adview.modals.a_2("No fill"));
		}
	}

	public boolean b() {
		return loaded;
	}

	public void n() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
