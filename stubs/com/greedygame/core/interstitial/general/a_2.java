package com.greedygame.core.interstitial.general;

/** Stand-in for the GreedyGame SDK's interstitial listener; a() reports a load error. */
public interface a_2 {
	void onAdLoaded();

	void a(com.greedygame.core.adview.modals.a_2 error);

	void onAdOpened();

	void onAdClosed();

	void onAdLeftApplication();
}
