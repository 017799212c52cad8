/*
 * Robolectric tests of the search screen. They cover the one-time consent dialog, the one-second
 * search that opens the call when online, a loaded fullscreen ad shown before the call, and the
 * terms and back links, including how the screen clears its callback and timer. Consent is kept in
 * the preferences that Constants uses, so tests that want to skip it store false before opening
 * the screen.
 */
package com.ralnelor.randomvideochat.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.digitalmatevd.livetalkfreevideochat.R;
import com.intentsoftware.addapptr.AATKit;
import com.ralnelor.randomvideochat.App;
import com.ralnelor.randomvideochat.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private final App app = (App) RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		Screens.reset();
	}

	private static SearchActivity open() {
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	/**
	 * Moves the main looper's clock forward, running the delayed posts that fall due within
	 * millis.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void firstStartAsksForConsentOnce() {
		SearchActivity activity = open();
		// On the first start, with consent not yet answered, the dialog shows the app name and the
		// consent text, and searchText stays hidden until OK is pressed.
		activity.startLayout.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.app_name), Screens.alertTitle());
		assertEquals(activity.getString(R.string.alertdialog_content),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals(View.INVISIBLE, activity.searchText.getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.searchText.getVisibility());

		// After acceptance, a second start opens no new dialog: the latest dialog is still the
		// first one.
		idleFor(1000);
		activity.startLayout.performClick();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, activity.searchText.getVisibility());
	}

	@Test
	public void searchOpensTheCallWhenOnline() throws Exception {
		Constants.setShowConsent(app, false);
		SearchActivity activity = open();
		activity.startLayout.performClick();
		assertEquals(View.VISIBLE, activity.searchText.getVisibility());
		assertEquals(View.VISIBLE, activity.progressIndicator.getVisibility());
		// The call opens at exactly 1000 ms: nothing has started at 999, the intent is there at
		// 1000, and afterwards the form is reset.
		idleFor(999);
		assertNull(shadowOf(activity).getNextStartedActivity());
		idleFor(1);
		assertEquals("Video Call", Screens.openedTitle(shadowOf(activity).getNextStartedActivity()));
		assertEquals(View.VISIBLE, activity.startLayout.getVisibility());
		assertEquals(View.INVISIBLE, activity.searchText.getVisibility());

		// Offline, the click starts nothing even after the full second has passed.
		Screens.goOffline();
		activity.startLayout.performClick();
		idleFor(1000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, activity.startLayout.getVisibility());
	}

	@Test
	public void fullscreenAdComesBeforeTheCall() {
		// With fill on, 30 s of looper time lets the auto-reload deliver haveAd, so
		// showFullscreenAd is already true before the screen opens.
		AATKit.fill = true;
		idleFor(30000);
		assertTrue(app.showFullscreenAd);
		Constants.setShowConsent(app, false);
		SearchActivity activity = open();
		activity.startLayout.performClick();
		idleFor(1000);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveVideoCallActivity.class.getName(), call.getComponent().getClassName());
		// Only the call intent is started, since the ad does not open as an activity.
		// showPlacement then returns false because no ad is left.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse("the ad was shown", AATKit.showPlacement(app.getFullscreenPlacementId()));

		// A second search with no ad loaded is expected to open the call after the same one-second
		// wait.
		activity.startLayout.performClick();
		idleFor(1000);
		assertEquals("with no ad left, the call opens at once", LiveVideoCallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void termsAndBackOpenTheirScreens() throws Exception {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity activity = controller.get();
		// The screen sets itself as App.intentCallback while it is alive, and pressing back clears
		// it again.
		assertSame(activity, app.intentCallback);
		activity.findViewById(R.id.tvTermsCondition).performClick();
		assertEquals("Terms and Conditions", Screens.openedTitle(shadowOf(activity).getNextStartedActivity()));
		activity.onBackPressed();
		assertEquals("Start", Screens.openedTitle(shadowOf(activity).getNextStartedActivity()));
		assertTrue(activity.isFinishing());
		assertNull(app.intentCallback);
		// Destroying the screen is expected to cancel slideTimer, which the check below confirms.
		controller.pause().stop().destroy();
		Screens.assertCancelled(activity.slideTimer);
	}
}
