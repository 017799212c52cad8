package com.intentsoftware.addapptr;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.intentsoftware.addapptr.ad.VASTAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AATKit ad mediation SDK, which no registry serves. It behaves like a network
 * with no fill: every load reports noAd to the delegate. Only a test may set {@link #fill}; loads
 * then report haveAd, and showing a loaded fullscreen ad reports pauseForAd and resumeAfterAd at
 * once. Auto reload loads at once and then every 30 s until stopped.
 */
public final class AATKit {
	/** The callbacks that the app receives. */
	public interface Delegate {
		void haveAd(int placementId);

		void noAd(int placementId);

		void pauseForAd(int placementId);

		void resumeAfterAd(int placementId);

		void haveVastAd(int placementId, VASTAdData data);
	}

	/** Set by tests only: loads fill. */
	public static boolean fill;

	private static final long RELOAD_MILLIS = 30000;
	private static final List<Placement> placements = new ArrayList<>();
	private static Application application;
	private static Delegate delegate;
	private static Handler handler;
	private static Activity resumedActivity;

	private AATKit() {
	}

	public static void init(Application app, Delegate appDelegate) {
		application = app;
		delegate = appDelegate;
		handler = new Handler(Looper.getMainLooper());
		placements.clear();
		resumedActivity = null;
	}

	/** Returns the new placement's id. */
	public static int createPlacement(String name, boolean fullscreen) {
		// The name is ignored here, whereas AATKit uses it to identify the placement.
		placements.add(new Placement(placements.size(), fullscreen));
		return placements.size() - 1;
	}

	/** The same view every time for a placement. */
	public static View getPlacementView(int placementId) {
		Placement placement = placements.get(placementId);
		if (placement.view == null) {
			placement.view = new View(application);
		}
		return placement.view;
	}

	public static void startPlacementAutoReload(int placementId) {
		Placement placement = placements.get(placementId);
		handler.removeCallbacks(placement);
		// The first load runs synchronously, so the delegate gets haveAd or noAd before this
		// returns; the SDK reports loads after network requests.
		placement.run();
	}

	public static void stopPlacementAutoReload(int placementId) {
		handler.removeCallbacks(placements.get(placementId));
	}

	public static void onActivityResume(Activity activity) {
		resumedActivity = activity;
	}

	public static void onActivityPause(Activity activity) {
		if (resumedActivity == activity) {
			resumedActivity = null;
		}
	}

	/** Shows a loaded fullscreen ad over the resumed activity; false when there is none. */
	public static boolean showPlacement(int placementId) {
		Placement placement = placements.get(placementId);
		if (!placement.fullscreen || !placement.loaded || resumedActivity == null) {
			return false;
		}
		placement.loaded = false;
		delegate.pauseForAd(placementId);
		delegate.resumeAfterAd(placementId);
		return true;
	}

	private static final class Placement implements Runnable {
		final int id;
		final boolean fullscreen;
		View view;
		boolean loaded;

		Placement(int id, boolean fullscreen) {
			this.id = id;
			this.fullscreen = fullscreen;
		}

		@Override
		public void run() {
			loaded = fill;
			if (loaded) {
				delegate.haveAd(id);
			} else {
				delegate.noAd(id);
			}
			handler.postDelayed(this, RELOAD_MILLIS);
		}
	}
}
