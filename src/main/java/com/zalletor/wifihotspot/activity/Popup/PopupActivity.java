/*
 * Shows a prompt that promotes one of several companion apps, with a native ad below it. The int
 * extra KEY_IS_SCAN_LOCK_APP picks the icon, the texts and the package that the button opens or
 * looks up in the Play Store; KEY_BATTERY supplies the battery percentage.
 * Helper.isPriorityFacebook decides which ad network is tried first, and each path falls back to
 * the other when loading fails. The ad container stays hidden until an ad loads, and the Facebook
 * ad is kept in a field so onDestroy can release it.
 */
package com.zalletor.wifihotspot.activity.Popup;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.utils.AppManager;
import com.zalletor.wifihotspot.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class PopupActivity extends AppCompatActivity {
    private TextView tvScan;
    private Button btScan;
    private LinearLayout adView;
    LinearLayout lnNative;
    private NativeAd nativeAdFacebook;
    /**
     * Mode values: 0 is app lock (the default), 1 is RAM, 2 is battery and 3 is cooler. The
     * receivers in this package send 2 and 3.
     */
    public static final String KEY_IS_SCAN_LOCK_APP = "KEY_IS_SCAN_LOCK_APP";
    /**
     * Battery percentage shown in the mode 2 title.
     */
    public static final String KEY_BATTERY = "KEY_BATTERY";
    private ImageView imgScan;
    /**
     * Set once in onCreate and read by initView and the button listener. A value outside 0 to 3
     * keeps the layout texts and makes the button do nothing.
     */
    private int isScanLockApp = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is caught here and the mode stays 0.
            isScanLockApp = getIntent().getExtras().getInt(KEY_IS_SCAN_LOCK_APP, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run after the mode is read, because it picks the texts from it.
        initView();
        // Both ad paths fill the same R.id.lnNativeScanLock container; this flag only sets which
        // network is tried first.
        if (Helper.isPriorityFacebook(this)) {
            showNativeAd();
        } else {
            showNativeAdAdmobFirst();
        }
    }

    private void initView() {
        imgScan = (ImageView) findViewById(R.id.ivScanVirus);
        tvScan = (TextView) findViewById(R.id.tvScanVirus);
        btScan = (Button) findViewById(R.id.btnScanVirus);

        // Mode 0 has no branch here, so it shows whatever texts the layout declares.
        if (isScanLockApp == 1) {
            imgScan.setImageResource(R.drawable.ic_app_ram);
            tvScan.setText(getString(R.string.other_ram_title));
            btScan.setText(getString(R.string.other_ram_speed_up));
        } else if (isScanLockApp == 2) {
            try {
                // When KEY_BATTERY is absent, the title shows 30.
                int percentBattery = getIntent().getExtras().getInt(KEY_BATTERY, 30);
                imgScan.setImageResource(R.drawable.ic_app_battery);
                tvScan.setText(getString(R.string.other_battery_title, percentBattery));
                btScan.setText(getString(R.string.other_battery_optimize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isScanLockApp == 3) {
            imgScan.setImageResource(R.drawable.ic_app_phone_cooler);
            tvScan.setText(getString(R.string.other_cooler_title));
            btScan.setText(getString(R.string.other_cooler_cooldown));
        }

        // Each mode targets one package. The button opens that package when it is installed;
        // otherwise AppManager.callPlayStore sends the user to its store page.
        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScanLockApp == 0) {
                    if (AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.phonesecurity.applock")) {
                        AppManager.openApp(PopupActivity.this, "com.zalletor.phonesecurity.applock");
                    } else {
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.phonesecurity.applock");
                    }
                } else if (isScanLockApp == 1) {
                    if (AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.ramoptimizer.booster")) {
                        AppManager.openApp(PopupActivity.this, "com.zalletor.ramoptimizer.booster");
                    } else {
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.ramoptimizer.booster");
                    }
                } else if (isScanLockApp == 2) {
                    if (AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.batterysaver.batterydoctor.phonecooler")) {
                        AppManager.openApp(PopupActivity.this, "com.zalletor.batterysaver.batterydoctor.phonecooler");
                    } else {
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.batterysaver.batterydoctor.phonecooler");
                    }
                } else if (isScanLockApp == 3) {
                    if (AppManager.isAppInstalled(PopupActivity.this, "com.zalletor.smartcooler.phonecooler.cpucooler.master")) {
                        AppManager.openApp(PopupActivity.this, "com.zalletor.smartcooler.phonecooler.cpucooler.master");
                    } else {
                        AppManager.callPlayStore(PopupActivity.this, "com.zalletor.smartcooler.phonecooler.cpucooler.master");
                    }
                }
            }
        });
    }

    /**
     * Facebook-first path. The container is cleared and hidden, then shown only by whichever ad
     * loads. On a Facebook error, an AdMob express ad is built and added instead.
     */
    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeScanLock);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob scan lock");
                //Admob Native
                com.google.android.gms.ads.NativeExpressAdView nativeExpressAdView = new com.google.android.gms.ads.NativeExpressAdView(PopupActivity.this);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // The ad width in dp is screen pixels divided by density; for example, 1080 px at
                // density 3.0 gives 360 dp, and the height is fixed at 150 dp. The pixel count
                // comes from the system resources, while the density comes from this activity.
                float scale = PopupActivity.this.getResources().getDisplayMetrics().density;
                final int widthDevice = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + widthDevice);
                nativeExpressAdView.setAdSize(new AdSize((int) (widthDevice / scale), 150));
                nativeExpressAdView.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID");
                nativeExpressAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Only a successful AdMob load shows the container. If AdMob also fails,
                        // the container stays GONE with the empty view inside.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                nativeExpressAdView.loadAd(adRequestBuilder.build());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                nativeExpressAdView.setLayoutParams(layoutParams);
                lnNative.addView(nativeExpressAdView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook scan lock");
                try {
                    lnNative.setVisibility(View.VISIBLE);
                    LayoutInflater li = LayoutInflater.from(PopupActivity.this);
                    // Inflated with lnNative as the parent for layout params but not attached, so
                    // addView is still needed.
                    adView = (LinearLayout) li.inflate(R.layout.native_fb_main, lnNative, false);
                    lnNative.addView(adView);
                    ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Title, social text, call to action, icon and media are all filled from the
                    // loaded ad; downloadAndDisplayImage fetches the icon into the ImageView.
                    nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                    nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                    NativeAd.Image adIcons = nativeAdFacebook.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcons, adIcon);
                    nativeAdMedia.setNativeAd(nativeAdFacebook);
                    // Looked up through the activity's whole view tree. If the view is missing,
                    // the exception is caught and registration is skipped, leaving the ad visible
                    // but not clickable.
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(PopupActivity.this, nativeAdFacebook, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(adIcon);
                    clickableViews.add(nativeAdSocialContext);
                    // The whole container is registered as the ad view, but only these four
                    // children respond to clicks; the media view is not in the list.
                    nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAdFacebook.loadAd();
    }

    /**
     * AdMob-first path. The express view is added right away and stays hidden until it loads; on
     * failure, a Facebook native ad is requested into the same container.
     */
    private void showNativeAdAdmobFirst() {
        lnNative = (LinearLayout) findViewById(R.id.lnNativeScanLock);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(this);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        float scale = PopupActivity.this.getResources().getDisplayMetrics().density;
        final int widthDevice = Resources.getSystem().getDisplayMetrics().widthPixels;
        Log.d("widthLn", "" + widthDevice);
        nativeExpressAdView.setAdSize(new AdSize((int) (widthDevice / scale), 150));
        nativeExpressAdView.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        nativeExpressAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lnNative.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // Fall back to a Facebook native ad
                nativeAdFacebook = new NativeAd(PopupActivity.this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
                nativeAdFacebook.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // When both networks fail, nothing else happens and the container stays
                        // hidden.
                        Log.d("showadmob", "native admob scan lock");

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("showadmob", "native facebook scan lock");
                        try {
                            lnNative.setVisibility(View.VISIBLE);
                            LayoutInflater li = LayoutInflater.from(PopupActivity.this);
                            LinearLayout adView = (LinearLayout) li.inflate(R.layout.native_fb_main, lnNative, false);
                            // Removes the failed AdMob express view before adding the Facebook
                            // layout. The Facebook-first path has no such step because its
                            // container is still empty at that point.
                            lnNative.removeAllViews();
                            lnNative.addView(adView);
                            ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                            MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                            nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                            nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                            nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                            NativeAd.Image adIcons = nativeAdFacebook.getAdIcon();
                            NativeAd.downloadAndDisplayImage(adIcons, adIcon);
                            nativeAdMedia.setNativeAd(nativeAdFacebook);
                            LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                            AdChoicesView adChoicesView = new AdChoicesView(PopupActivity.this, nativeAdFacebook, true);
                            adChoicesContainer.addView(adChoicesView);

                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(nativeAdTitle);
                            clickableViews.add(nativeAdCallToAction);
                            clickableViews.add(adIcon);
                            clickableViews.add(nativeAdSocialContext);
                            nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                nativeAdFacebook.loadAd();
            }
        });
        // The view is attached right after the load request, and the container stays GONE until
        // onAdLoaded shows it.
        nativeExpressAdView.loadAd(adRequestBuilder.build());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        nativeExpressAdView.setLayoutParams(layoutParams);
        lnNative.addView(nativeExpressAdView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad and its listener, which hold this activity.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
    }
}
