/*
 * Runs the searching screen. A tap on the start layout first needs one acceptance of a consent
 * dialog, then shows a searching indicator for one second and, if the network is up, opens
 * LiveVideoCallActivity. The call screen opens either directly or, when a fullscreen AATKit
 * placement is shown, from the PlacementListener that onCreate installs on App. Back shows a
 * loaded AdMob interstitial after a short dialog and then returns to StartActivity. The activity
 * also sets itself as App's intent callback, passes itself to BroadcastUtils.register, runs a
 * timed image slider and moves a banner placement in and out on resume and pause.
 */
package com.ralnelor.randomvideochat.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.digitalmatevd.livetalkfreevideochat.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.greedygame.core.adview.GGAdview;
import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.ad.VASTAdData;
import com.ralnelor.randomvideochat.App;
import com.ralnelor.randomvideochat.adapters.ImagePagerAdapter;
import com.ralnelor.randomvideochat.callbacks.broadcast.IntentCallback;
import com.ralnelor.randomvideochat.listeners.PlacementListener;
import com.ralnelor.randomvideochat.naughtbroadcastreceiver.utils.BroadcastUtils;
import com.ralnelor.randomvideochat.utils.Constants;
import com.wang.avi.AVLoadingIndicatorView;

import f.e.d.h0;

import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity implements IntentCallback {

	private App app;
	public LinearLayout startLayout;
	public AVLoadingIndicatorView progressIndicator;
	public TextView searchText;
	InterstitialAd adMobInterstitial;

	ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	Timer slideTimer;
	int[] sliderImages = {R.drawable.q_1,R.drawable.q_2,R.drawable.q_3,R.drawable.q_4};
	int sliderPosition = 0;

	/**
	 * Unlike the login screen, the placement keeps its own size and is centred at the bottom of
	 * the frame.
	 */
	private void addAdPlacement(int placementId) {
		FrameLayout frame = findViewById(R.id.banner_view);
		View view = AATKit.getPlacementView(placementId);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		frame.addView(view, params);
	}

	/**
	 * Only onResumeAfterAd does anything, and only for the fullscreen placement id, so the call
	 * screen opens when that ad returns control and not after events from other placements.
	 */
	private PlacementListener createCallListener() {
		return new PlacementListener() {
			@Override
			public void onHaveAd(int placementId) {
			}

			@Override
			public void onResumeAfterAd(int placementId) {
				if (placementId == app.getFullscreenPlacementId()) {
					Intent intent = new Intent(SearchActivity.this, LiveVideoCallActivity.class);
					startActivity(intent);
				}
			}

			@Override
			public void onPauseForAd(int placementId) {
			}

			@Override
			public void onHaveVastAd(int placementId, VASTAdData vastAdData) {
			}

			@Override
			public void onNoAd(int placementId) {
			}
		};
	}

	/**
	 * Checks connection availability and starts video call activity *
	 */
	private void checkConnectionAndStart() {
		// Offline, nothing opens and no message appears; startSearching still restores the start
		// button afterwards.
		if (Constants.isNetworkAvailable(this)) {
			startVideoCall();
		}
	}

	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		bundle.getBoolean("isRunForCall");
	}

	private void initViews() {
		startLayout = findViewById(R.id.linearStart);
		progressIndicator = findViewById(R.id.stylishProgress);
		searchText = findViewById(R.id.tvSearch);
		startLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Constants.shouldShowConsent(SearchActivity.this)) {
					showConsentDialog();
				} else {
					startSearching();
				}
			}
		});
		final TextView tvTermsCondition = findViewById(R.id.tvTermsCondition);
		tvTermsCondition.setText("By using this video chat you agree with our rules. Rules violators will be banned. Try to keep your face visible in camera frame.");
		tvTermsCondition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(SearchActivity.this, TermsAndConditionActivity.class));
			}
		});
	}

	private void exitToStartScreen() {
		cleanup();
		returnToStart();
	}

	private void removeAdPlacement(int placementId) {
		View view = AATKit.getPlacementView(placementId);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * showPlacement is called only when showFullscreenAd is true; a false result from it, like the
	 * flag being off, opens the call screen here at once.
	 */
	private void startVideoCall() {
		// When the fullscreen ad shows, the call screen is opened from onResumeAfterAd; else here.
		if (!app.showFullscreenAd || !AATKit.showPlacement(app.getFullscreenPlacementId())) {
			Intent intent = new Intent(this, LiveVideoCallActivity.class);
			startActivity(intent);
		}
	}

	private void returnToStart() {
		StartActivity.start(this);
		finish();
	}

	/**
	 * Hides the start button for a fixed 1000 ms while the indicator and text are shown. It then
	 * tries to start the call and restores the button whatever the outcome, so a later tap can
	 * search again.
	 */
	public void startSearching() {
		searchText.setVisibility(View.VISIBLE);
		progressIndicator.setVisibility(View.VISIBLE);
		startLayout.setVisibility(View.GONE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkConnectionAndStart();
				searchText.setVisibility(View.INVISIBLE);
				progressIndicator.setVisibility(View.INVISIBLE);
				startLayout.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/**
	 * The dialog cannot be cancelled and offers only an accept button, so the only way to close it
	 * is to accept. Accepting clears the consent flag, so later taps go straight to
	 * startSearching.
	 */
	public void showConsentDialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(getResources().getString(R.string.app_name));
		alertbox.setMessage(getResources().getString(R.string.alertdialog_content));
		alertbox.setCancelable(false);
		alertbox.setPositiveButton(getResources().getString(R.string.accept_process), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Constants.setShowConsent(SearchActivity.this, false);
				startSearching();
			}
		});
		alertbox.show();
	}

	@Override
	public void onBackPressed() {
		// Clears the callback set in onCreate so App no longer points at this activity. With a
		// loaded interstitial, a non-cancelable dialog shows for 1500 ms, then the ad, and
		// exitToStartScreen runs from onAdClosed; otherwise it runs at once.
		App.getInstance().intentCallback = null;
		if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Showing Ads..");
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					adMobInterstitial.show();
					adMobInterstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							exitToStartScreen();
						}
					});
				}
			}, 1500);
		} else {
			exitToStartScreen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searching);

		app = (App) getApplication();
		// Installed before any placement is shown, so onResumeAfterAd can send the fullscreen ad's
		// return to the call screen.
		app.setPlacementListener(createCallListener());

		adMobInterstitial = new InterstitialAd(this);
		adMobInterstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
		AdRequest req = new AdRequest.Builder().build();
		// Loaded now so onBackPressed can show it; if loading has not finished by then, back just
		// exits.
		adMobInterstitial.loadAd(req);

		GGAdview nativeAdView = findViewById(R.id.ggNativeAdViewBottom);

		nativeAdView.x(new com.greedygame.core.adview.a.a_2() {
			@Override
			public void onAdLoaded() {
				Log.d("GGADS", "Ad Loaded");
			}

			@Override
			public void a(com.greedygame.core.adview.modals.a_2 error) {
				Log.d("GGADS", "Ad Load Failed "+error);
			}

			@Override
			public void f() {
				Log.d("GGADS", "Uii Opened");
			}

			@Override
			public void g() {
				Log.d("GGADS", "Uii closed");
			}

			@Override
			public void b() {
				Log.d("GGADS", "Ad Ready for refresh");
			}

		});

		/* Handle slider images */
		viewPager = findViewById(R.id.viewPager);
		pagerAdapter = new ImagePagerAdapter(SearchActivity.this, sliderImages);
		viewPager.setAdapter(pagerAdapter);

		// Works as in LoginActivity: the timer thread posts to this main-thread handler every 3000
		// ms after a 500 ms delay, and sliderPosition wraps to 0 after the fourth image.
		final Handler handler = new Handler();
		final Runnable r = new Runnable() {
			public void run() {
				if (sliderPosition == sliderImages.length) {
					sliderPosition = 0;
				}
				viewPager.setCurrentItem(sliderPosition++, true);
			}
		};

		slideTimer = new Timer();
		slideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(r);
			}
		}, 500, 3000);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// Set here and cleared in onBackPressed before leaving.
		App.getInstance().intentCallback = this;
		readIntentExtras();
		initViews();
		BroadcastUtils.register(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels the slider timer so it stops posting to this activity's ViewPager.
		slideTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		bundle.getBoolean("isRunForCall");
	}

	@Override
	protected void onPause() {
		// Detaches the shared banner view so the next screen's addAdPlacement can give it a new
		// parent.
		AATKit.stopPlacementAutoReload(app.getBannerPlacementId());
		removeAdPlacement(app.getBannerPlacementId());
		AATKit.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!h0.f()) {
			h0.k();
		}

		AATKit.onActivityResume(this);
		// Re-attaches the banner view removed in onPause before auto reload restarts.
		addAdPlacement(app.getBannerPlacementId());
		AATKit.startPlacementAutoReload(app.getBannerPlacementId());
		app.setCurrentActivity(this);
	}

	private void cleanup() {
	}
}
