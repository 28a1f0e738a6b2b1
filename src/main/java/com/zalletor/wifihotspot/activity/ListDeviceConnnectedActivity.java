/*
 * Shows the client devices handed over by the launching activity in a list under a count header,
 * fills a slot with a native ad and preloads a full-screen interstitial ad. onCreate binds the
 * views, then the intent data, then starts both kinds of ad. For each ad,
 * Helper.isPriorityFacebook picks whether Facebook Audience Network or AdMob is tried first, and a
 * failure on one network hands over to the other. The container lnNative, the ad objects and the
 * interstitial fields are shared by the asynchronous ad callbacks and by onDestroy, which releases
 * the ads. Pressing back leaves the screen and then shows whichever interstitial has loaded.
 */
package com.zalletor.wifihotspot.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.adapter.ListDiviceAdapter;
import com.zalletor.wifihotspot.model.ClientScanResult;
import com.zalletor.wifihotspot.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ListDeviceConnnectedActivity extends AppCompatActivity {
    /**
     * Starts as an empty list in setData and is replaced by the intent extra when one is present;
     * its size drives the count header.
     */
    ArrayList<ClientScanResult> listClient;
    TextView tvNumberDevice;
    RecyclerView rvListDevice;
    ListDiviceAdapter adapter;
    // fb
    private NativeAd nativeAdFacebook;
    /**
     * Holds whichever native ad view arrives; it stays GONE until a network reports a loaded ad.
     */
    LinearLayout lnNative;
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;
    /**
     * After a failure on one network both interstitial fields can be set at once, so
     * showInterstitial checks whether each one has loaded rather than which network has priority.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * Set only by the Facebook branch of showNativeAd; the other methods declare local variables
     * with the same name that hide this field.
     */
    private LinearLayout adView;
    /**
     * Keeps the most recently created AdMob native view so that onDestroy can release it,
     * whichever path created it.
     */
    private NativeExpressAdView nativeExpressAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device_connnected);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView must run before setData, because setData writes to rvListDevice and
        // tvNumberDevice, which initView looks up.
        initView();
        setData();
        initInterstitialAd();
        // The same priority check also chooses the first interstitial network, inside
        // initInterstitialAd.
        if (Helper.isPriorityFacebook(ListDeviceConnnectedActivity.this)) {
            showNativeAd();
        } else {
            showNativeAdAdmobFirst();
        }

    }

    private void showNativeAd() {
        // Facebook native ad first; falls back to an AdMob native express ad on error.
        lnNative = (LinearLayout) findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        // The slot takes no space while it is empty and becomes visible only in a load callback.
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(ListDeviceConnnectedActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");

        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob add profifle");
                // Facebook failed, so an AdMob native view is built in its place. The field is
                // updated too, so onDestroy frees this view.
                NativeExpressAdView adView = new NativeExpressAdView(ListDeviceConnnectedActivity.this);
                nativeExpressAdView = adView;
                // Get Screen DPI use
                float scale = getResources().getDisplayMetrics().density;
                // Calculate to DP find the pixels of the device
                // The ad width comes from the full screen width in pixels rather than from
                // lnNative, which reports 0 until it has been laid out.
                int widthLn = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + widthLn);
                // Converts pixels to dp for AdSize, and the cast truncates: 1080 px at density 3.0
                // gives 360 dp, and 1080 px at density 2.625 gives 411.43, which becomes 411. The
                // height is fixed at 80 dp.
                int adWidthInDp = (int) (widthLn / scale);
                AdSize adSize = new AdSize(adWidthInDp, 80);
                adView.setAdSize(adSize);
                adView.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Only a successful AdMob load makes the slot visible; if AdMob also
                        // fails, the slot stays hidden.
                        lnNative.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest ad_请求 = builder.build();
                adView.loadAd(ad_请求);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                adView.setLayoutParams(params);

                // The view is added while lnNative is still GONE; loading goes on in the
                // background and the listener above reveals it.
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook profifle manage");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(ListDeviceConnnectedActivity.this);
                // Add the ad view to your activity layout
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                lnNative.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Register the ad views as clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdSocialContext);
                // The container itself is in the list as well, so a tap anywhere in the slot
                // counts as an ad click, not only a tap on the four child views.
                clickableViews.add(lnNative);

                nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // Request an ad
        nativeAdFacebook.loadAd();

    }


    /**
     * Mirrors showNativeAd with the order reversed: AdMob is requested first and Facebook is tried
     * only from AdMob's failure callback.
     */
    private void showNativeAdAdmobFirst() {
        // AdMob native express ad first; falls back to a Facebook native ad on failure.
        lnNative = (LinearLayout) findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        NativeExpressAdView adView = new NativeExpressAdView(ListDeviceConnnectedActivity.this);
        nativeExpressAdView = adView;
        // Get Screen DPI
        float scale = getResources().getDisplayMetrics().density;
        // Calculate to DP find the pixels of the device
        int widthLn = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        Log.d("widthLn", "" + widthLn);
        // Same pixel-to-dp width calculation as the Facebook fallback; for example, 720 px at
        // density 2.0 gives an ad 360 dp wide and 80 dp high.
        int adWidthInDp = (int) (widthLn / scale);
        AdSize adSize = new AdSize(adWidthInDp, 80);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lnNative.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failed AdMob view stays in lnNative, with the container still GONE, until
                // the Facebook ad loads and replaces it.
                super.onAdFailedToLoad(errorCode);

                nativeAdFacebook = new NativeAd(ListDeviceConnnectedActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");

                nativeAdFacebook.setAdListener(new AdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // With both networks failed, nothing ever makes lnNative visible, so the
                        // slot stays hidden.
                        Log.d("showadmob", "native admob add profifle");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("showadmob", "native facebook profifle manage");
                        lnNative.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = LayoutInflater.from(ListDeviceConnnectedActivity.this);
                        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                        // Removes the failed AdMob view so that only the Facebook layout is left
                        // in the container.
                        lnNative.removeAllViews();
                        lnNative.addView(adView);

                        // Create native UI using the ad metadata.
                        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                        // Setting the Text.
                        nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                        nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                        nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                        // Downloading and setting the ad icon.
                        NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        clickableViews.add(nativeAdIcon);
                        clickableViews.add(nativeAdSocialContext);
                        // lnNative is the registered ad view but is not in the clickable list
                        // here, so only the four child views respond to taps on this path.
                        nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });


                // Request an ad
                nativeAdFacebook.loadAd();
            }

        });


        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest ad_请求 = builder.build();
        adView.loadAd(ad_请求);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        adView.setLayoutParams(params);
        // Clears anything already in the container so the slot holds a single ad view.
        lnNative.removeAllViews();
        lnNative.addView(adView);
    }


    /**
     * Starts with one interstitial network; its listeners may later switch to the other.
     */
    private void initInterstitialAd() {
        if (Helper.isPriorityFacebook(ListDeviceConnnectedActivity.this)) {
            initInterstitialFb();
        } else {
            initInterstitialGg();
        }
    }

    /**
     * Each call creates a new Facebook interstitial and overwrites the field, so only the latest
     * instance can be shown or destroyed.
     */
    private void initInterstitialFb() {
        fbInterstitialAd = new InterstitialAd(ListDeviceConnnectedActivity.this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads the same object after it is closed, so a fresh ad is ready for the next
                // back press.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Hands over to AdMob. The Facebook field stays set, but isAdLoaded keeps
                // showInterstitial from using it. While both networks keep failing, each failure
                // starts a new request on the other network.
                initInterstitialGg();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged
            }
        });

        fbInterstitialAd.loadAd();
    }

    /**
     * Each call replaces ggInterstitialAd with a new AdMob interstitial and starts loading it
     * straight away.
     */
    private void initInterstitialGg() {
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(ListDeviceConnnectedActivity.this);
        ggInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        ggInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // The priority is checked again after each close: with Facebook preferred, a new
                // Facebook interstitial is built; otherwise the same AdMob object loads another
                // ad.
                if (Helper.isPriorityFacebook(ListDeviceConnnectedActivity.this)) {
                    initInterstitialFb();
                } else {
                    requestNewInterstitial();
                }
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
     * Expects ggInterstitialAd to have been created already; it is called only from
     * initInterstitialGg and from that method's close listener.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        ggInterstitialAd.loadAd(adRequest);
    }

    /**
     * Facebook wins when both interstitials have loaded. If neither is ready, nothing is shown and
     * back navigation goes ahead without an ad.
     */
    private void showInterstitial() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else if (ggInterstitialAd != null && ggInterstitialAd.isLoaded()) {
            ggInterstitialAd.show();
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarListDevice);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above installs the toolbar, so getSupportActionBar
        // returns it here.
        getSupportActionBar().setTitle(R.string.list_device_tittle);
        tvNumberDevice = (TextView) findViewById(R.id.tvNumberDeviceListDevice);
        rvListDevice = (RecyclerView) findViewById(R.id.rvListDevice);
        // The list's own size does not depend on how many items the adapter holds, which lets
        // RecyclerView skip relayout when items change.
        rvListDevice.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvListDevice.setLayoutManager(layoutManager);
    }

    /**
     * Suppresses the lint check on the format string passed to getString below.
     */
    @SuppressLint("StringFormatInvalid")
    private void setData() {
        listClient = new ArrayList<>();
        Intent intent = getIntent();
        // Without the extra, the adapter gets the empty list and the header reports zero devices.
        if (intent.hasExtra(DeviceConnectingActivity.LIST_CLIENT)) {
            listClient = (ArrayList<ClientScanResult>) intent.getSerializableExtra(DeviceConnectingActivity.LIST_CLIENT);
        }
        adapter = new ListDiviceAdapter(listClient, ListDeviceConnnectedActivity.this);
        rvListDevice.setAdapter(adapter);

        // The device count fills the format argument of the string resource; three clients give
        // that string formatted with 3.
        tvNumberDevice.setText(getResources().getString(R.string.list_device_number_device, listClient.size()));
    }

    @Override
    protected void onDestroy() {
        // Each ad is destroyed only if it was created, because which objects exist depends on the
        // priority setting and on which callbacks have run.
        super.onDestroy();
        // Releases the ads and their listeners, which hold this activity.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity starts finishing first, and the interstitial is then shown over whatever
        // screen comes back into view.
        super.onBackPressed();
        showInterstitial();
    }
}
