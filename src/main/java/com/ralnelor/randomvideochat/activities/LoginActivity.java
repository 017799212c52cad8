/*
 * Collects a nickname and gender, checks runtime permissions and connectivity, saves the profile
 * to shared preferences, then moves to SearchActivity, often after an interstitial ad. A tap on
 * the start layout disables it and runs startSearch, either directly below API 23 or once
 * checkPermissions reports that everything is granted. A permission request comes back through
 * onRequestPermissionsResult with request code 30, which calls startSearch again. startSearch
 * hands over to showInterstitialThenSearch, whose branches follow the configured ad network and
 * open SearchActivity either at once or from an ad-closed callback. Around this, onCreate starts a
 * timed image slider and sets up banner and interstitial ads, while onResume and onPause attach
 * and detach an AATKit banner placement.
 */
package com.ralnelor.randomvideochat.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.digitalmatevd.livetalkfreevideochat.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;
import com.intentsoftware.addapptr.AATKit;
import com.ralnelor.randomvideochat.App;
import com.ralnelor.randomvideochat.adapters.ImagePagerAdapter;
import com.ralnelor.randomvideochat.common.ui.KeyboardHelper;
import com.ralnelor.randomvideochat.util.SessionHelper;
import com.ralnelor.randomvideochat.utils.Constants;
import com.ralnelor.randomvideochat.view.GifImageView;
import com.wang.avi.AVLoadingIndicatorView;

import f.e.d.b0;
import f.e.d.h0;
import f.e.d.i0;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends AppCompatActivity {
    /**
     * Acts as the start button: its clickable flag is turned off while a search attempt is in
     * flight and turned back on by each path that keeps the user on this screen (empty name, no
     * network, denied or empty permission results, failed login result).
     */
    LinearLayout startLayout;
    com.google.android.gms.ads.AdView adMobBannerView;
    AdView facebookBannerView;
    i0 bannerAd;
    InterstitialAd adMobInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    AVLoadingIndicatorView progressIndicator;
    RelativeLayout userContainer;
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    Timer slideTimer;
    RadioGroup genderGroup;
    private App app;
    private EditText usernameField;

    GGAutoRefreshInterstitialAd greedyGameInterstitial;

    /**
     * Collects only those of camera, phone state, audio and fine location that are not yet
     * granted. If any are missing it requests them under code 30 and returns false, so the caller
     * waits for onRequestPermissionsResult. It returns true only when all four are already
     * granted.
     */
    private boolean checkPermissions() {
		/** Applying runtime permissions */
        int camera_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int phone_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int audio_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int location_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> allPermissionList = new ArrayList<>();
        if (camera_permission != PackageManager.PERMISSION_GRANTED) {
            allPermissionList.add(Manifest.permission.CAMERA);
        }
        if (phone_permission != PackageManager.PERMISSION_GRANTED) {
            allPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (audio_permission != PackageManager.PERMISSION_GRANTED) {
            allPermissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (location_permission != PackageManager.PERMISSION_GRANTED) {
            allPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!allPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, allPermissionList.toArray(new String[allPermissionList.size()]), 30);
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        KeyboardHelper.hideKeyboard(usernameField);
    }

	/**
	 * Gender code written to preferences: 1 when the checked button is labelled Male, otherwise 0;
	 * startSearch recomputes it before every save.
	 */
	int genderValue = 1;
	int[] sliderImages = {R.drawable.q_1, R.drawable.q_2, R.drawable.q_3, R.drawable.q_4};
	/**
	 * Index of the next slider page; only the slider runnable in onCreate reads and advances it,
	 * on the main thread.
	 */
	int sliderPosition = 0;

	@SuppressLint("HardwareIds")
	private void initViews() {
		progressIndicator = findViewById(R.id.stylishProgress);
		userContainer = findViewById(R.id.userContainer);

		usernameField = findViewById(R.id.username);
		startLayout = findViewById(R.id.linearStart);
		startLayout.setClickable(true);
		genderGroup = findViewById(R.id.radiogrounp);

		// store the device's Android ID
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Written on every initViews call, that is each time this activity is created.
		SessionHelper.saveValue(SessionHelper.KEY_DEVICE_ID, androidId, this);

		startLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled at once so repeated taps cannot start a second permission request or ad
				// flow while one is pending.
				startLayout.setClickable(false);
				// Below API 23, permissions are granted at install time, so the runtime check is
				// skipped.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					startSearch();
				} else if (checkPermissions()) {
					startSearch();
				}
			}
		});

		findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, SettingActivity.class));
			}
		});
		TextView tvTermsCondition = findViewById(R.id.tvTermsCondition);
		tvTermsCondition.setText("By using this video chat you agree with our rules. Rules violators will be banned. Try to keep your face visible in camera frame.");
		tvTermsCondition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, TermsAndConditionActivity.class));
			}
		});
	}

	/**
	 * Detaches the shared placement view from whatever parent holds it. Android lets a view have
	 * only one parent, so addView on the next screen would throw if this were not done in onPause.
	 */
	private void removeAdPlacement(int placementId) {
		View view = AATKit.getPlacementView(placementId);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * Adds the placement view with default layout params; it must have no parent yet, which
	 * onPause ensures through removeAdPlacement.
	 */
	private void addAdPlacement(int placementId) {
		FrameLayout frame = findViewById(R.id.banner_view);
		View view = AATKit.getPlacementView(placementId);
		frame.addView(view);
	}

	/**
	 * When b() returns true, this method calls n() and does not navigate itself; the onAdClosed
	 * callback registered in onCreate is the code that opens SearchActivity for that interstitial.
	 * Otherwise SearchActivity opens directly.
	 */
	private void openSearchAfterAd() {
		if (greedyGameInterstitial.b()) {
			greedyGameInterstitial.n();
		} else {
			startActivity(new Intent(getApplicationContext(), SearchActivity.class));
			finish();
		}
	}

	private String androidId;
	/**
	 * Offline, ads disabled or an unrecognised network name open SearchActivity at once. For
	 * "admob" or "facebook", a loaded interstitial is shown first and the screen opens from a
	 * close callback. An unloaded one falls back to opening directly (admob) or to
	 * openSearchAfterAd (facebook). Each direct path also calls finish().
	 */
	private void showInterstitialThenSearch() {
		if (Constants.isNetworkAvailable(this)) {
			if (Constants.adsEnabled) {
				if (Constants.adNetwork.equals("admob")) {
					if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
						adMobInterstitial.show();
						// In this branch, SearchActivity is opened only from onAdClosed, after the
						// user dismisses the ad.
						adMobInterstitial.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
							}

							@Override
							public void onAdClosed() {
								super.onAdClosed();
								startActivity(new Intent(LoginActivity.this, SearchActivity.class));
								finish();
							}
						});
					} else {
						startActivity(new Intent(this, SearchActivity.class));
						finish();
					}
				} else if (Constants.adNetwork.equals("facebook")) {
					if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
						// A non-cancelable dialog covers the screen for 2500 ms before show() is
						// called, so the user cannot tap elsewhere meanwhile.
						final ProgressDialog progressDialog = new ProgressDialog(this);
						progressDialog.setMessage("Loading Ads..");
						progressDialog.setCancelable(false);
						progressDialog.show();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								facebookInterstitial.show();
							}
						}, 2500);
						facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
							@Override
							public void onInterstitialDisplayed(Ad ad) {
								// Interstitial displayed callback
							}

							// onInterstitialDismissed is the only callback here with a body: it
							// opens SearchActivity and finishes this activity.
							@Override
							public void onInterstitialDismissed(Ad ad) {
								startActivity(new Intent(LoginActivity.this, SearchActivity.class));
								finish();
							}

							@Override
							public void onError(Ad ad, AdError adError) {
								// Ad error callback
							}

							@Override
							public void onAdLoaded(Ad ad) {
								// Interstitial ad is loaded and ready to be displayed
							}

							@Override
							public void onAdClicked(Ad ad) {
								// Ad clicked callback
							}

							@Override
							public void onLoggingImpression(Ad ad) {
								// Ad impression logged callback
							}
						});
					} else {
						openSearchAfterAd();
					}
				} else {
					startActivity(new Intent(this, SearchActivity.class));
					finish();
				}
			} else {
				startActivity(new Intent(this, SearchActivity.class));
				finish();
			}
		} else {
			startActivity(new Intent(this, SearchActivity.class));
			finish();
		}
	}

	/**
	 * Static so it can be called without an activity: a null context falls back to the App
	 * instance. apply() writes the gender and name asynchronously, without blocking the caller.
	 */
	public static void saveUserPrefs(
	        Context context, int gender, String username) {
		Context appContext = (context == null) ? App.getInstance() : context;
		SharedPreferences preferences = appContext.getSharedPreferences(
				Constants.PREFS_NAME, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Constants.KEY_GENDER, gender);

		editor.putString(Constants.KEY_USERNAME, username);
		editor.apply();
	}

	/**
	 * An empty username or a lost network shows an alert and re-enables the start layout. On
	 * success the form is replaced by the progress indicator and the layout stays unclickable
	 * while the ad flow leaves this screen.
	 */
	void startSearch(){

		if(usernameField.getText().toString().equals("")){
			startLayout.setClickable(true);
			App.getInstance()
					.showAlert(this, "Username Required", "Please enter username or nickname to meet the strangers.");
		} else {
			if(Constants.isNetworkAvailable(this)){

				userContainer.setVisibility(View.GONE);
				progressIndicator.setVisibility(View.VISIBLE);

				// The label of the checked radio button decides the code: "male" in any letter
				// case gives 1, and any other label gives 0.
				RadioButton radioButton = findViewById(genderGroup.getCheckedRadioButtonId());
				String genderLabel = radioButton.getText().toString();
				if(genderLabel.equalsIgnoreCase("Male")){
					genderValue = 1;
				} else {
					genderValue = 0;
				}

				hideKeyboard();

				// The name is trimmed before storing, so "  abc " is saved as "abc".
				saveUserPrefs(LoginActivity.this, genderValue, usernameField.getText().toString().trim());

				showInterstitialThenSearch();

			} else {
				startLayout.setClickable(true);
				App.getInstance().showAlert(this, "Internet Requires!", "Internet requires to get connected..");
			}
		}
	}

	/**
	 * Creates a new interstitial on each call and starts loading it; showInterstitialThenSearch
	 * shows it only if isAdLoaded() is true by then.
	 */
	void loadFacebookInterstitial() {
		facebookInterstitial = new com.facebook.ads.InterstitialAd(this, Constants.FB_INTERSTITIAL_ID);
		facebookInterstitial.loadAd();
	}

	/**
	 * Replaces any earlier AdMob interstitial and starts loading it; showInterstitialThenSearch
	 * shows it only if isLoaded() is true when the user taps start.
	 */
	void loadAdMobInterstitial() {
		adMobInterstitial = new InterstitialAd(this);
		adMobInterstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
		AdRequest req = new AdRequest.Builder().build();
		adMobInterstitial.loadAd(req);
		adMobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code 1002, whatever the request code. A false or absent login_result
		// extra restores the form, re-enables the start layout and shows an alert.
		if (resultCode == 1002) {
			boolean loginSuccess = data.getBooleanExtra("login_result", false);
			data.getStringExtra("login_error_message");
			if (!loginSuccess) {
				userContainer.setVisibility(View.VISIBLE);
				progressIndicator.setVisibility(View.GONE);
				startLayout.setClickable(true);
				App.getInstance().showAlert(LoginActivity.this, "Something went wrong!", "Please try again to get connected");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back leads to AgeActivity and closes this screen instead of returning to the previous
		// activity.
		startActivity(new Intent(this, AgeActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.activity_login);

		initViews();

		greedyGameInterstitial = new GGAutoRefreshInterstitialAd(LoginActivity.this, "YOUR_GREEDYGAME_UNIT_ID");

		// The onAdClosed body is the part that leaves for SearchActivity after openSearchAfterAd
		// has passed control to this interstitial.
		greedyGameInterstitial.f(new com.greedygame.core.interstitial.general.a_2() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void a(com.greedygame.core.adview.modals.a_2 error) {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {
				startActivity(new Intent(LoginActivity.this.getApplicationContext(), SearchActivity.class));
				finish();
			}

			@Override
			public void onAdLeftApplication() {

			}
		});

		greedyGameInterstitial.e();

		GifImageView contestimg = findViewById(R.id.qurekaadsgif);
		contestimg.setGifImageResource(R.drawable.qurekawin);
		contestimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
				builder.setToolbarColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
				CustomTabsIntent customTabsIntent = builder.build();
				// Pinning the intent to one browser package makes launchUrl throw when that
				// package is absent; the catch turns this into a toast instead of a crash.
				customTabsIntent.intent.setPackage("com.android.chrome");
				try {
					customTabsIntent.launchUrl(LoginActivity.this, Uri.parse("https://contest.example"));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "Chrome browser not installed in your Device", Toast.LENGTH_SHORT).show();
				}
			}
		});
		/* Handle slider images */
		viewPager = findViewById(R.id.viewPager);
		pagerAdapter = new ImagePagerAdapter(LoginActivity.this, sliderImages);
		viewPager.setAdapter(pagerAdapter);

		// Created on the main thread, so runnables posted to it run there. The Timer below fires
		// on its own background thread, which must not change the ViewPager directly.
		final Handler handler = new Handler();
		final Runnable r = new Runnable() {
			public void run() {
				// With the post-increment, pages cycle 0, 1, 2, 3, and after the last page the
				// position equals the number of images, so the next tick resets it to 0.
				if (sliderPosition == sliderImages.length) {
					sliderPosition = 0;
				}
				viewPager.setCurrentItem(sliderPosition++, true);
			}
		};

		slideTimer = new Timer();
		// First tick after 500 ms, then one every 3000 ms until onDestroy cancels the timer.
		slideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(r);
			}
		}, 500, 3000);

		FrameLayout bannerLayout = findViewById(R.id.bannerContainer);
		bannerAd = h0.a(this, b0.d);
		FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Inserted at index 0, spanning the container's width and wrapping its height.
		bannerLayout.addView(bannerAd, 0, bannerLayoutParams);

		bannerAd.setBannerListener(new f.e.d.s1.a_2() {
			@Override
			public void i() {
			}

			@Override
			public void l() {
			}

			@Override
			public void b(f.e.d.p1.c_2 ironSourceError) {
				// View removal is wrapped in runOnUiThread because views may only be changed on
				// the main thread.
				LoginActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						bannerLayout.removeAllViews();
					}
				});
			}

			@Override
			public void m() {
			}
		});
		// Preloads the interstitial for the configured network only when online with ads enabled,
		// so showInterstitialThenSearch can find it ready. Exceptions are logged and ignored.
		if (Constants.isNetworkAvailable(this)) {
			if (Constants.adsEnabled) {
				if (Constants.adNetwork.equals("admob")) {
					// implement admob
					try {
						loadAdMobInterstitial();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (Constants.adNetwork.equals("facebook")) {
					try {
						loadFacebookInterstitial();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Loads an AdMob interstitial whatever the checks above decided, replacing any created in
		// the admob branch.
		try {
			loadAdMobInterstitial();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		if (adMobBannerView != null) {
			adMobBannerView.destroy();
		}
		if (facebookBannerView != null) {
			facebookBannerView.destroy();
		}

		if (facebookInterstitial != null) {
			facebookInterstitial.destroy();
		}
		h0.b(bannerAd);
		// Stops the slider timer; otherwise its thread would keep posting page changes to this
		// destroyed activity's ViewPager.
		slideTimer.cancel();

		super.onDestroy();
	}

	@Override
    protected void onPause() {
        // Auto reload is stopped and the view detached before the AATKit pause call, the reverse
        // of the order in onResume.
        AATKit.stopPlacementAutoReload(app.getBannerPlacementId());
        removeAdPlacement(app.getBannerPlacementId());
		AATKit.onActivityPause(this);
		if (adMobBannerView != null) {
			adMobBannerView.pause();
		}
		super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 30:
                if (grantResults.length > 3) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                        /** All permission granted */
                        startSearch();
                    } else {
                        App.getInstance()
                                .showAlert(this, getString(R.string.permission_title), getString(R.string.permission_message));
                        startLayout.setClickable(true);
                    }
                } else if (grantResults.length > 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        /** All permission granted */
                        startSearch();
                    } else {
                        App.getInstance()
                                .showAlert(this, getString(R.string.permission_title), getString(R.string.permission_message));
                        startLayout.setClickable(true);
                    }
                } else if (grantResults.length > 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        /** All permission granted */
                        startSearch();
                    } else {
                        App.getInstance()
                                .showAlert(this, getString(R.string.permission_title), getString(R.string.permission_message));
                        startLayout.setClickable(true);
                    }
                } else if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        /** All permission granted */
                        startSearch();
                    } else {
                        App.getInstance()
                                .showAlert(this, getString(R.string.permission_title), getString(R.string.permission_message));
                        startLayout.setClickable(true);
                    }
                } else {
                    /** No results returned */
                    startLayout.setClickable(true);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks this screen as the app's current activity, then re-attaches the banner placement
        // that onPause removed and restarts its auto reload.
        app.setCurrentActivity(this);
		AATKit.onActivityResume(this);
		if (adMobBannerView != null) {
			adMobBannerView.resume();
		}
		addAdPlacement(app.getBannerPlacementId());
		AATKit.startPlacementAutoReload(app.getBannerPlacementId());
    }
}
