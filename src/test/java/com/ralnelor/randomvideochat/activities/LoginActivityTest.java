/*
 * Robolectric tests of the login screen. They cover the nickname and network checks, the runtime
 * permission request and how its answers are handled, saving gender and nickname, the failed-login
 * result, the side links, the self-moving slider, interstitials shown before search, and where the
 * banner sits across pause and resume. Each test builds its activities through open and reads the
 * outcome from the next started intent, the latest dialog and the preferences. Ad fills and the
 * Constants switches are statics that last across tests in the same process, so tearDown restores
 * them.
 */
package com.ralnelor.randomvideochat.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.digitalmatevd.livetalkfreevideochat.R;
import com.facebook.ads.InterstitialAd;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.intentsoftware.addapptr.AATKit;
import com.ralnelor.randomvideochat.App;
import com.ralnelor.randomvideochat.util.SessionHelper;
import com.ralnelor.randomvideochat.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The four permissions that starting needs. Tests grant all of them, or a subset, on the
	 * application shadow before opening a screen.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};

	private final App app = (App) RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Without this reset, a test that turns ads off or sets a fill would change the result of
		// the tests that run after it.
		Screens.reset();
	}

	private ActivityController<LoginActivity> current;

	/** Opens a login screen; as on a device, the one before is paused first. */
	private LoginActivity open() {
		// Pausing the older controller keeps at most one login screen resumed at a time, as on a
		// device.
		if (current != null) {
			current.pause();
		}
		current = Robolectric.buildActivity(LoginActivity.class).setup();
		return current.get();
	}

	private static void start(LoginActivity activity, String nickname) {
		((EditText) activity.findViewById(R.id.username)).setText(nickname);
		activity.startLayout.performClick();
	}

	private static String startedScreen(LoginActivity activity) {
		// Pops the next started intent, so each call consumes one. Null means nothing has started
		// since the last read.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void startSavesNicknameAndGenderThenOpensSearch() {
		shadowOf(app).grantPermissions(PERMISSIONS);
		SharedPreferences prefs = app.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);

		LoginActivity male = open();
		// The surrounding spaces are expected to be trimmed before saving. The default gender,
		// with no radio changed, stores 1, and female stores 0.
		start(male, "  Sam ");
		assertEquals(1, prefs.getInt(Constants.KEY_GENDER, -1));
		assertEquals("Sam", prefs.getString(Constants.KEY_USERNAME, null));
		assertEquals(SearchActivity.class.getName(), startedScreen(male));
		assertTrue(male.isFinishing());

		LoginActivity female = open();
		female.genderGroup.check(R.id.radioFemale);
		start(female, "Kim");
		assertEquals(0, prefs.getInt(Constants.KEY_GENDER, -1));
		assertEquals(SearchActivity.class.getName(), startedScreen(female));
	}

	@Test
	public void startStaysWithAlertWithoutNicknameOrNetwork() {
		shadowOf(app).grantPermissions(PERMISSIONS);
		LoginActivity activity = open();
		// The empty nickname is caught first: its alert shows and the start button stays clickable
		// so the user can try again.
		start(activity, "");
		assertEquals("Username Required", Screens.alertTitle());
		assertTrue(activity.startLayout.isClickable());

		// With a valid nickname but no network, the network alert shows and no screen opens.
		Screens.goOffline();
		start(activity, "Sam");
		assertEquals("Internet Requires!", Screens.alertTitle());
		assertTrue(activity.startLayout.isClickable());
		assertNull(startedScreen(activity));
	}

	@Test
	public void startAsksOnlyForMissingPermissionsAndFollowsTheAnswer() {
		// Only CAMERA and RECORD_AUDIO are granted, so the request must list just the two missing
		// permissions, in PERMISSIONS order, with request code 30.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		LoginActivity activity = open();
		start(activity, "Sam");
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(30, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
				request.requestedPermissions);
		// Robolectric records the permission request as a started activity with this action.
		// Reading it here also removes it, so the later startedScreen calls see only the search
		// intent.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		String permissionTitle = activity.getString(R.string.permission_title);
		// Answers of length 1 to 4 are tried. All zeros, meaning PERMISSION_GRANTED, opens search.
		// When only the last entry is denied, for example {0, 0, -1} for n = 3, the permission
		// alert shows, and dismissing it makes the button clickable again.
		for (int n = 1; n <= 4; n++) {
			String[] asked = Arrays.copyOf(PERMISSIONS, n);
			activity.onRequestPermissionsResult(30, asked, new int[n]);
			assertEquals("all " + n + " granted", SearchActivity.class.getName(), startedScreen(activity));

			int[] denied = new int[n];
			denied[n - 1] = PackageManager.PERMISSION_DENIED;
			// The button is disabled first so that the check afterwards proves the denial path
			// turns it back on.
			activity.startLayout.setClickable(false);
			activity.onRequestPermissionsResult(30, asked, denied);
			assertEquals(permissionTitle, Screens.alertTitle());
			ShadowDialog.getLatestDialog().dismiss();
			assertTrue(activity.startLayout.isClickable());
			assertNull(startedScreen(activity));
		}

		ShadowDialog.reset();
		activity.startLayout.setClickable(false);
		// An empty answer, as Android sends when the request is interrupted, makes the button
		// clickable again with no alert and no navigation.
		activity.onRequestPermissionsResult(30, new String[0], new int[0]);
		assertTrue(activity.startLayout.isClickable());
		assertNull(Screens.alertTitle());
		assertNull(startedScreen(activity));
	}

	@Test
	public void failedLoginResultRestoresTheForm() {
		LoginActivity activity = open();
		// Result 1002 with login_result false brings back the form, hides the progress indicator
		// and shows an alert. Result 1001 leaves the loading state as it was and shows no alert.
		for (int resultCode : new int[] {1002, 1001}) {
			activity.userContainer.setVisibility(View.GONE);
			activity.progressIndicator.setVisibility(View.VISIBLE);
			activity.startLayout.setClickable(false);
			activity.onActivityResult(0, resultCode, new Intent().putExtra("login_result", false));
			boolean restored = resultCode == 1002;
			assertEquals(restored, activity.userContainer.getVisibility() == View.VISIBLE);
			assertEquals(restored, activity.progressIndicator.getVisibility() == View.GONE);
			assertEquals(restored, activity.startLayout.isClickable());
			assertEquals(restored ? "Something went wrong!" : null, Screens.alertTitle());
			// Clearing the dialogs means the next round's alertTitle sees only the dialog of that
			// round.
			ShadowDialog.reset();
		}
	}

	@Test
	public void moreTermsAndBackOpenTheirScreens() throws Exception {
		LoginActivity activity = open();
		activity.findViewById(R.id.imgMore).performClick();
		assertEquals("Settings", Screens.openedTitle(shadowOf(activity).getNextStartedActivity()));
		activity.findViewById(R.id.tvTermsCondition).performClick();
		assertEquals("Terms and Conditions", Screens.openedTitle(shadowOf(activity).getNextStartedActivity()));
		// Back opens the age screen and finishes the login screen, rather than only closing it.
		activity.onBackPressed();
		assertEquals("Age", Screens.openedTitle(shadowOf(activity).getNextStartedActivity()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void contestBannerOpensChromeOrToasts() {
		LoginActivity activity = open();
		activity.findViewById(R.id.qurekaadsgif).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://contest.example"), intent.getData());
		assertEquals("com.android.chrome", intent.getPackage());

		// checkActivities(true) makes startActivity throw when nothing can handle the intent. The
		// second click therefore takes the path that shows the browser-not-installed toast.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.qurekaadsgif).performClick();
		assertEquals("Chrome browser not installed in your Device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sliderMovesOnByItselfAndWraps() throws InterruptedException {
		LoginActivity activity = open();
		// With the position set to 3, the timer is expected to move the pager to page 3 and then
		// wrap round to page 0.
		activity.sliderPosition = 3;
		waitForPage(activity, 3);
		waitForPage(activity, 0);
		// Destroying the screen is expected to cancel slideTimer. Screens.assertCancelled proves
		// this by checking that the timer refuses new tasks.
		current.pause().stop().destroy();
		Screens.assertCancelled(activity.slideTimer);
	}

	/** The slider's timer runs in real time: poll for up to 10 s. */
	private static void waitForPage(LoginActivity activity, int page) throws InterruptedException {
		// Up to 100 polls, 100 ms apart. Idling the looper runs the page change that the timer
		// posted to the main thread.
		for (int i = 0; i < 100 && activity.viewPager.getCurrentItem() != page; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(page, activity.viewPager.getCurrentItem());
	}

	@Test
	public void loadedInterstitialsOpenSearchWhenClosed() {
		shadowOf(app).grantPermissions(PERMISSIONS);
		// With the Facebook network and a fill, nothing has opened at 2400 ms but search is open
		// by 2500 ms. The ad path therefore waits between 2.4 and 2.5 s before it navigates.
		Constants.adNetwork = "facebook";
		InterstitialAd.fill = true;
		LoginActivity facebook = open();
		start(facebook, "Sam");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(startedScreen(facebook));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(SearchActivity.class.getName(), startedScreen(facebook));
		assertTrue(facebook.isFinishing());

		InterstitialAd.fill = false;
		// With no Facebook fill but a GreedyGame fill, search opens at once, and b() reads false
		// after the start.
		GGAutoRefreshInterstitialAd.fill = true;
		LoginActivity greedyGame = open();
		start(greedyGame, "Sam");
		assertFalse(greedyGame.greedyGameInterstitial.b());
		assertEquals(SearchActivity.class.getName(), startedScreen(greedyGame));

		// With ads off, search still opens at once, and b() reads true.
		Constants.adsEnabled = false;
		LoginActivity adsOff = open();
		start(adsOff, "Sam");
		assertTrue(adsOff.greedyGameInterstitial.b());
		assertEquals(SearchActivity.class.getName(), startedScreen(adsOff));
	}

	@Test
	public void opensWithDeviceIdSavedAndBannersInPlace() {
		// The ANDROID_ID value set here is expected under KEY_DEVICE_ID in the default preferences
		// once the screen has opened.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
		open();
		ActivityController<LoginActivity> controller = current;
		assertEquals("device-42", PreferenceManager.getDefaultSharedPreferences(app).getString(SessionHelper.KEY_DEVICE_ID, null));
		assertEquals(0, ((FrameLayout) controller.get().findViewById(R.id.bannerContainer)).getChildCount());

		// The banner placement view is expected inside banner_view while the screen is resumed and
		// detached while it is paused. The loop runs twice to show that it reattaches on every
		// cycle, while bannerContainer stays empty.
		View placement = AATKit.getPlacementView(app.getBannerPlacementId());
		for (int i = 0; i < 2; i++) {
			assertSame(controller.get().findViewById(R.id.banner_view), placement.getParent());
			controller.pause();
			assertNull(placement.getParent());
			controller.resume();
		}
	}
}
