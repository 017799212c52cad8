/*
 * The set of callbacks that App forwards AATKit events to. Each one carries the placement id, so
 * one listener can tell banner events from fullscreen events.
 */
package com.ralnelor.randomvideochat.listeners;

import com.intentsoftware.addapptr.ad.VASTAdData;

/** AATKit placement events as App hands them on. */
public interface PlacementListener {
	void onHaveAd(int placementId);

	void onResumeAfterAd(int placementId);

	void onPauseForAd(int placementId);

	void onHaveVastAd(int placementId, VASTAdData vastAdData);

	void onNoAd(int placementId);
}
