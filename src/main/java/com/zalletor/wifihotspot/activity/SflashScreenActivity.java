/*
 * Shows a portrait splash screen for four seconds, then opens MainActivity and tries to show an
 * interstitial ad over it. On creation it saves a remote country-code list when online, starts two
 * background services, writes first-launch settings, and reads Helper.isPriorityFacebook to choose
 * which ad network goes first. Banner and interstitial loading each try the preferred network and
 * fall back to the other from inside listener callbacks. The ad fields are shared by those
 * callbacks, showInterstitial and onDestroy. Back presses are ignored, so the timer is what moves
 * the user on.
 */
package com.zalletor.wifihotspot.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.activity.Popup.CoolerService;
import com.zalletor.wifihotspot.activity.Popup.NotifiBatteryService;
import com.zalletor.wifihotspot.utils.Config.RemoteConfigs;
import com.zalletor.wifihotspot.utils.Helper;
import com.zalletor.wifihotspot.utils.MySetting;

public class SflashScreenActivity extends AppCompatActivity {

    /**
     * AdMob banner, built by whichever banner method runs and added to lnBanner only from its
     * onAdLoaded callback.
     */
    AdView banner;
    CountDownTimer timer;
    LinearLayout lnBanner;
    /**
     * Facebook banner; on the AdMob-first path it is created only after the AdMob banner fails, so
     * it can remain null until onDestroy.
     */
    private com.facebook.ads.AdView banner_facebook;
    /**
     * Assigned only by initInterstitialFb, and replaced with a new instance each time that method
     * runs again through a fallback.
     */
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sflash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The remote list is stored only with a connection and a non-empty value, so an empty or
        // missing value leaves the previously saved list in place.
        if (Helper.isConnectedInternet(SflashScreenActivity.this)) {
            String cc = RemoteConfigs.getInstance().getConfig().getString("list_country_code");
            if (cc != null && !cc.equals("")) {
                MySetting.putListCountryCode(SflashScreenActivity.this, cc);
            }
        }

        startService(new Intent(SflashScreenActivity.this, CoolerService.class));
        startService(new Intent(SflashScreenActivity.this, NotifiBatteryService.class));

        Helper.getCountryCode(SflashScreenActivity.this);

        // The flag is cleared before the defaults are written, so this block runs only while the
        // stored flag is still true.
        if (MySetting.isOpenFirst(SflashScreenActivity.this)) {
            MySetting.putOpenFirst(SflashScreenActivity.this, false);
            MySetting.putOpenLockscreen(SflashScreenActivity.this);
            MySetting.putNotificationBattery(SflashScreenActivity.this);
        }
        // Interstitial loading starts here so it has the four-second splash to finish; the same
        // priority check then picks the banner order.
        initInterstitialAd();
        if (Helper.isPriorityFacebook(SflashScreenActivity.this))
            showBanner();
        else {
            showBannerAdmobFirst();
        }

        // Fires onFinish once after 4000 ms; the 1000 ms ticks do nothing.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startActivity(new Intent(SflashScreenActivity.this, MainActivity.class));
                finish();
                // Runs after finish(), so the ad appears over MainActivity; if neither
                // interstitial has loaded by now, nothing is shown.
                showInterstitial();
            }
        }.start();
    }

    /**
     * Facebook-first banner. The AdMob view is configured but not requested here; only the
     * Facebook onError callback requests it. Whichever network loads clears lnBanner and adds its
     * own view.
     */
    void showBanner() {
        try {
            lnBanner = (LinearLayout) findViewById(R.id.lnBanner);

            banner = new AdView(this);
            banner.setAdSize(AdSize.SMART_BANNER);
            banner.setAdUnitId("YOUR_ADMOB_BANNER_ID");
            banner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    lnBanner.setVisibility(View.VISIBLE);
                    lnBanner.removeAllViews();
                    lnBanner.addView(banner);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        banner_facebook = new com.facebook.ads.AdView(SflashScreenActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        banner_facebook.loadAd();
        banner_facebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "admob banner effect");
                AdRequest adRequest = new AdRequest.Builder().build();
                banner.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "facebook banner effect");
                lnBanner.setVisibility(View.VISIBLE);
                lnBanner.removeAllViews();
                lnBanner.addView(banner_facebook);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

    }

    /**
     * AdMob-first banner. The AdMob request goes out at once, and the Facebook banner is created
     * only in onAdFailedToLoad. If Facebook fails as well, the error is only logged and lnBanner
     * is left as the layout defines it.
     */
    void showBannerAdmobFirst() {
        try {
            lnBanner = (LinearLayout) findViewById(R.id.lnBanner);

            banner = new AdView(this);
            banner.setAdSize(AdSize.SMART_BANNER);
            banner.setAdUnitId("YOUR_ADMOB_BANNER_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            banner.loadAd(adRequest);

            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    lnBanner.setVisibility(View.VISIBLE);
                    lnBanner.removeAllViews();
                    lnBanner.addView(banner);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    banner_facebook = new com.facebook.ads.AdView(SflashScreenActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    banner_facebook.loadAd();
                    banner_facebook.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.d("showadmob", "admob banner effect");

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("showadmob", "facebook banner effect");
                            lnBanner.setVisibility(View.VISIBLE);
                            lnBanner.removeAllViews();
                            lnBanner.addView(banner_facebook);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the interstitial network that loads first; each init method's failure callback starts
     * the other network.
     */
    private void initInterstitialAd() {
        if (Helper.isPriorityFacebook(SflashScreenActivity.this)) {
            initInterstitialFb();
        } else {
            initInterstitialGg();
        }
    }

    /**
     * Facebook interstitial: it reloads itself after being dismissed and hands over to
     * initInterstitialGg on a load error.
     */
    private void initInterstitialFb() {
        fbInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                initInterstitialGg();
            }

            @Override
            public void onAdLoaded(Ad ad) {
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

        fbInterstitialAd.loadAd();
    }

    /**
     * AdMob interstitial. After it closes, it reloads whichever network Helper prefers at that
     * moment. A load failure switches to initInterstitialFb, which builds a fresh
     * fbInterstitialAd.
     */
    private void initInterstitialGg() {
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(SflashScreenActivity.this);
        ggInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");

        ggInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                if (Helper.isPriorityFacebook(SflashScreenActivity.this))
                    initInterstitialFb();
                else
                    requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                initInterstitialFb();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Reuses ggInterstitialAd, so initInterstitialGg must have assigned it before any call here.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ggInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Facebook wins when both are ready. For example, if the Facebook load failed and AdMob
        // then loaded, fbInterstitialAd is non-null but not loaded, so the AdMob ad is shown.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else if (ggInterstitialAd != null && ggInterstitialAd.isLoaded()) {
            ggInterstitialAd.show();
        }
    }

    /**
     * The empty override swallows the back press, so the splash cannot be left before the timer
     * fires.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from starting MainActivity after this activity has
        // already been destroyed by some other path.
        if (timer != null) {
            timer.cancel();
        }
        // Releases the banners and the Facebook interstitial, whose listeners hold this activity.
        if (banner != null) {
            banner.destroy();
        }
        if (banner_facebook != null) {
            banner_facebook.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }
}
