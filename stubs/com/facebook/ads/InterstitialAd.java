package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's interstitial; the served versions lack
 * buildLoadAdConfig. Like a network with no fill, a load reports an error and nothing is loaded.
 * Only a test may set {@link #fill}: loads then succeed, and show() reports the ad displayed and
 * dismissed at once.
 */
public class InterstitialAd implements Ad {
	/** Set by tests only: loads fill. */
	public static boolean fill;

	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
		// Callbacks fire synchronously inside loadAd here; the SDK reports a load later, after its
		// network request.
		loaded = fill;
		if (listener == null) {
			return;
		}
		if (loaded) {
			listener.onAdLoaded(this);
		} else {
			listener.onError(this, AdError.NO_FILL);
		}
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (listener != null) {
			listener.onInterstitialDisplayed(this);
			listener.onInterstitialDismissed(this);
		}
	}

	public void destroy() {
		loaded = false;
		listener = null;
	}

	public LoadConfigBuilder buildLoadAdConfig() {
		return new LoadConfigBuilder();
	}

	/** Sets this ad's listener. */
	public class LoadConfigBuilder {
		public LoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
			listener = adListener;
			return this;
		}
	}
}
