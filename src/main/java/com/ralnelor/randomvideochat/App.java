/*
 * Application singleton that starts AATKit, creates one banner and one fullscreen placement, and
 * relays AATKit's delegate callbacks. onCreate stores the instance and the two placement ids,
 * which screens read back through the getters. haveAd and noAd also keep a flag that says whether
 * the fullscreen placement is ready. Every callback goes on to the one PlacementListener set last,
 * so a screen that registers itself replaces the listener before it.
 */
package com.ralnelor.randomvideochat;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AlertDialog;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.ad.VASTAdData;
import com.ralnelor.randomvideochat.callbacks.broadcast.IntentCallback;
import com.ralnelor.randomvideochat.listeners.PlacementListener;

/**
 * The application. It starts AATKit with a banner and a fullscreen placement, keeps the
 * fullscreen one loading, and hands every AATKit callback on to the registered PlacementListener.
 */
public class App extends Application implements AATKit.Delegate {
	private static App instance;

	/** True while the fullscreen placement has an ad ready. */
	public boolean showFullscreenAd;
	/** Receives the broadcasts that BroadcastUtils registers for. */
	public IntentCallback intentCallback;

	private Activity currentActivity;
	private PlacementListener placementListener;
	private int bannerPlacementId;
	private int fullscreenPlacementId;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run. The receiver in BroadcastUtils reads
		// intentCallback through it.
		instance = this;
		// The kit is set up first, with this object as its delegate, so that the placements
		// created below are made on an initialized kit and report their events here.
		AATKit.init(this, this);
		bannerPlacementId = AATKit.createPlacement("Banner", false);
		fullscreenPlacementId = AATKit.createPlacement("Fullscreen", true);
		// Only the fullscreen placement reloads by itself. Each fill or miss reaches haveAd or
		// noAd, which keeps showFullscreenAd current without any screen asking.
		AATKit.startPlacementAutoReload(fullscreenPlacementId);
	}

	public void showAlert(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public void setPlacementListener(PlacementListener listener) {
		placementListener = listener;
	}

	public int getBannerPlacementId() {
		return bannerPlacementId;
	}

	public int getFullscreenPlacementId() {
		return fullscreenPlacementId;
	}

	@Override
	public void haveAd(int placementId) {
		// Banner results leave the flag as it is and are only forwarded to the listener.
		if (placementId == fullscreenPlacementId) {
			showFullscreenAd = true;
		}
		if (placementListener != null) {
			placementListener.onHaveAd(placementId);
		}
	}

	@Override
	public void noAd(int placementId) {
		if (placementId == fullscreenPlacementId) {
			showFullscreenAd = false;
		}
		if (placementListener != null) {
			placementListener.onNoAd(placementId);
		}
	}

	@Override
	public void pauseForAd(int placementId) {
		if (placementListener != null) {
			placementListener.onPauseForAd(placementId);
		}
	}

	@Override
	public void resumeAfterAd(int placementId) {
		if (placementListener != null) {
			placementListener.onResumeAfterAd(placementId);
		}
	}

	@Override
	public void haveVastAd(int placementId, VASTAdData data) {
		if (placementListener != null) {
			placementListener.onHaveVastAd(placementId, data);
		}
	}
}
