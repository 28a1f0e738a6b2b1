/*
 * Shows the running hotspot's name, password and connected-device count, and re-reads the client
 * list every two seconds while the screen lives. onCreate starts an interstitial and a native ad,
 * trying Facebook or AdMob first by Helper.isPriorityFacebook and falling back to the other
 * network on failure. It then starts a polling loop whose scan callback updates the count and
 * listClient. Stopping turns the hotspot off and Wi-Fi back on; tapping the connected row hands
 * listClient to ListDeviceConnnectedActivity; both, and back, try to show an interstitial.
 * onDestroy ends the loop and destroys the Facebook ads and the AdMob native view.
 */
package com.zalletor.wifihotspot.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalletor.wifihotspot.controller.FinishScanListener;
import com.zalletor.wifihotspot.controller.WifiAccessManager;
import com.zalletor.wifihotspot.controller.WifiApManager;
import com.zalletor.wifihotspot.model.ClientScanResult;
import com.zalletor.wifihotspot.utils.Helper;
import com.zalletor.wifihotspot.utils.MySetting;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectingActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Intent extra key under which moveListDeviceConnected passes the latest client list to the
     * list screen.
     */
    public static final String LIST_CLIENT="list_client";

    /**
     * Delay in milliseconds between client scans, so the count refreshes every two seconds.
     */
    private static final long TIMER =2000 ;
    TextView tvHotspot, tvPass, tvNumberDeviceConnected;
    LinearLayout lnConnected,lnNative;
    Button btStop;


    /**
     * Read once from MySetting in onCreate, shown in the views, and passed back when the hotspot
     * is switched off.
     */
    private String nameHotspot, password;
    /**
     * Holds the inflated Facebook native layout in the Facebook-first path; the AdMob-first
     * fallback uses a local view instead.
     */
    private LinearLayout adView;


    WifiApManager wifiApManager;
    Handler handler;
    Runnable runnable;
    /**
     * Latest scan result, replaced whole on each finished scan; empty until the first scan
     * completes.
     */
    ArrayList<ClientScanResult> listClient;

    /**
     * Either interstitial may be null, depending on which network was tried, so showInterstitial
     * checks both before use.
     */
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;
    private InterstitialAd fbInterstitialAd;

    /**
     * Kept as fields so onDestroy can destroy whichever native ad was created.
     */
    private NativeAd nativeAdFacebook; // facebook NativeAd
    private NativeExpressAdView nativeExpressAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connecting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Ads start loading before initView binds the views, so both native-ad methods look up
        // lnNative themselves.
        initInterstitialAd();
        if (Helper.isPriorityFacebook(DeviceConnectingActivity.this)) {
            showNativeAd();
        } else {
            showNativeAdAdmobFirst();
        }
        // Starting with an empty list means opening the list screen before the first scan passes
        // an empty list rather than null.
        listClient = new ArrayList<>();
        nameHotspot = MySetting.getHotspot(this);
        password = MySetting.getPassword(this);
        wifiApManager = new WifiApManager(this);
        handler = new Handler();
        // Each run scans and reposts itself, forming a loop spaced by TIMER that only onDestroy's
        // removeCallbacks ends.
        runnable=new Runnable() {
            @Override
            public void run() {
                scan();
                handler.postDelayed(runnable,TIMER);
            }
        };
        // The first scan fires after TIMER ms, not at once; until then the count shows the 0 set
        // in initView.
        handler.postDelayed(runnable,TIMER);

        // The posted runnable cannot run before onCreate returns on the main thread, so the views
        // the scan callback writes to are bound by then.
        initView();
    }

    /**
     * Facebook-first native ad: the container starts hidden and empty, and becomes visible only
     * when one network's ad loads. On a Facebook error, an AdMob view is built and added in its
     * place.
     */
    private void showNativeAd() {
        lnNative = (LinearLayout) findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(DeviceConnectingActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.d("showadmob", "native admob add profifle");

                final NativeExpressAdView adView = new NativeExpressAdView(DeviceConnectingActivity.this);
                nativeExpressAdView = adView;
                // Converts the screen width from pixels to dp for the ad size: 1080 px at density
                // 3.0 gives 360. The compound division truncates to int, so 1080 at 2.75 gives
                // 392.
                float scale = getResources().getDisplayMetrics().density;
                // Width comes from the system display metrics, while the density comes from the
                // activity's resources.
                int widthDpi = Resources.getSystem().getDisplayMetrics().widthPixels;

                Log.d("widthLn", widthDpi + "");
                widthDpi /= scale;
                // The ad spans the full screen width in dp and is 80 dp tall.
                adView.setAdSize(new AdSize(widthDpi, 80));
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Reveals the container only once an ad has actually filled the view.
                        lnNative.setVisibility(View.VISIBLE);
                    }

                });

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                adView.loadAd(adRequestBuilder.build());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);
                lnNative.addView(adView);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                Log.d("showadmob", "native facebook profifle manage");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(DeviceConnectingActivity.this);
                // With attachToRoot false, the layout params come from lnNative, but the view
                // still has to be added explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                lnNative.addView(adView);

                ImageView mNativeAdIcon; // native icons
                TextView mNativeAdTitle; // text title
                TextView mNativeAdBody; // text body
                Button mNativeAdCallToAction;  // button Call To Action

                mNativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                mNativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                mNativeAdBody = (TextView) adView.findViewById(R.id.native_ad_social_context);
                mNativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                mNativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                mNativeAdBody.setText(nativeAdFacebook.getAdSocialContext());
                mNativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, mNativeAdIcon);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mNativeAdTitle);
                clickableViews.add(mNativeAdCallToAction);
                clickableViews.add(mNativeAdIcon);
                clickableViews.add(mNativeAdBody);
                clickableViews.add(lnNative);


                // Binds the ad to lnNative; only the views in clickableViews respond as ad clicks.
                nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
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
     * AdMob-first native ad: the AdMob view is added to the hidden container at once and revealed
     * when it loads. On AdMob failure a Facebook native ad is requested; if that loads, it
     * replaces the AdMob view.
     */
    private void showNativeAdAdmobFirst() {
        lnNative = (LinearLayout) findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        final NativeExpressAdView adView = new NativeExpressAdView(DeviceConnectingActivity.this);
        nativeExpressAdView = adView;
        float scale = getResources().getDisplayMetrics().density;
        int widthDpi = Resources.getSystem().getDisplayMetrics().widthPixels;

        Log.d("widthLn", widthDpi + "");
        widthDpi /= scale;
        adView.setAdSize(new AdSize(widthDpi, 80));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lnNative.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Assigned to the field so onDestroy also releases this fallback ad.
                nativeAdFacebook = new NativeAd(DeviceConnectingActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");
                nativeAdFacebook.setAdListener(new AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // A Facebook error here ends the chain: the container stays hidden with
                        // the unfilled AdMob view in it.
                        Log.d("showadmob", "native admob add profifle");
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        Log.d("showadmob", "native facebook profifle manage");
                        lnNative.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = LayoutInflater.from(DeviceConnectingActivity.this);
                        // Replaces the failed AdMob view in the container.
                        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fb_small_main, lnNative, false);
                        // Clearing first keeps a single child in the container.
                        lnNative.removeAllViews();
                        lnNative.addView(adView);

                        ImageView mNativeAdIcon; // native icons
                        TextView mNativeAdTitle; // text title
                        TextView mNativeAdBody; // text body
                        Button mNativeAdCallToAction;  // button Call To Action

                        mNativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                        mNativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                        mNativeAdBody = (TextView) adView.findViewById(R.id.native_ad_social_context);
                        mNativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                        mNativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                        mNativeAdBody.setText(nativeAdFacebook.getAdSocialContext());
                        mNativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
                        NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                        NativeAd.downloadAndDisplayImage(adIcon, mNativeAdIcon);

                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(mNativeAdTitle);
                        clickableViews.add(mNativeAdCallToAction);
                        clickableViews.add(mNativeAdIcon);
                        clickableViews.add(mNativeAdBody);

                        // Registers four views as clickable for the Facebook ad, with lnNative as
                        // the ad container.
                        nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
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

        // The view is attached while still loading, but the container stays GONE until onAdLoaded,
        // so an unfilled view is never visible.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adView.loadAd(adRequestBuilder.build());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            adView.setLayoutParams(layoutParams);

            lnNative.removeAllViews();
            lnNative.addView(adView);


    }


    /**
     * Picks which network's interstitial to load first; each network's failure handler then
     * switches to the other.
     */
    private void initInterstitialAd() {
        if (Helper.isPriorityFacebook(DeviceConnectingActivity.this)) {
            initInterstitialFb();

        } else {
            initInterstitialGg();
        }
    }

    /**
     * Creates and loads a Facebook interstitial. When it is dismissed, it reloads for the next
     * show; on an error, an AdMob interstitial is started instead.
     */
    private void initInterstitialFb() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads so a later showInterstitial has a fresh ad.
                fbInterstitialAd.loadAd();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // fbInterstitialAd stays set but unloaded, so showInterstitial skips it and uses
                // the AdMob ad if that loads.
                initInterstitialGg();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbInterstitialAd.loadAd();
    }

    /**
     * Creates and loads an AdMob interstitial. After it closes, the next ad comes from whichever
     * network is then preferred. On load failure a Facebook one is tried, which can in turn fall
     * back here on error.
     */
    private void initInterstitialGg() {
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        ggInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        ggInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Re-reads the priority at close time, so a setting changed meanwhile decides
                // which network reloads.
                if (Helper.isPriorityFacebook(DeviceConnectingActivity.this)) {
                    initInterstitialFb();
                } else {
                    requestNewInterstitial();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                initInterstitialFb();
            }
        });
        // Load ads into Interstitial Ads
        requestNewInterstitial();
    }

    /**
     * Requests a fresh ad into the existing ggInterstitialAd, which initInterstitialGg must have
     * created first.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        ggInterstitialAd.loadAd(adRequest);
    }


    /**
     * Shows at most one interstitial, preferring a loaded Facebook ad over a loaded AdMob one, and
     * does nothing when neither is ready.
     */
    private void showInterstitial() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else if (ggInterstitialAd != null && ggInterstitialAd.isLoaded()) {
            ggInterstitialAd.show();
        }
    }

    /**
     * Asks WifiApManager for the hotspot's clients. The callback updates the count text, stores
     * the list for the list screen, and logs each client's address, device, hardware address and
     * reachability.
     */
    private void scan() {
        wifiApManager.getClientList(false, new FinishScanListener() {

            @Override
            public void onFinishScan(ArrayList<ClientScanResult> clients) {
                // With three clients, the device_number_connected string is formatted with 3.
                tvNumberDeviceConnected.setText(getString(R.string.device_number_connected, clients.size()));
                listClient=clients;
                Log.d("hhhh", "WifiApState: " + wifiApManager.getWifiApState() + "\n\n");
                Log.d("hhhh", "Clients: \n");
                for (final ClientScanResult clientScanResult : clients) {
                    Log.d("hhhh", "####################\n");
                    Log.d("hhhh", "IpAddr: " + clientScanResult.getIpAddr() + "\n");
                    Log.d("hhhh", "Device: " + clientScanResult.getDevice() + "\n");
                    Log.d("hhhh", "HWAddr: " + clientScanResult.getHWAddr() + "\n");
                    Log.d("hhhh", "isReachable: " + clientScanResult.isReachable() + "\n");
                }

            }
        });
    }

    /**
     * Binds the toolbar and views, seeds the count with 0, and registers this activity as the
     * click listener for the stop button and the connected-devices row.
     */
    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbarDevice);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        tvHotspot = (TextView) findViewById(R.id.tvHotspotDevice);
        tvPass = (TextView) findViewById(R.id.tvPassDevice);
        lnConnected = (LinearLayout) findViewById(R.id.lnConnectDevice);
        tvNumberDeviceConnected=(TextView) findViewById(R.id.tvNumberConnectDevice);
        tvNumberDeviceConnected.setText(getString(R.string.device_number_connected,0));
        btStop = (Button) findViewById(R.id.btStopDevice);
        btStop.setOnClickListener(this);
        lnConnected.setOnClickListener(this);
        tvHotspot.setText(nameHotspot);
        // The password is formatted into the device_pass string resource rather than shown alone.
        tvPass.setText(getResources().getString(R.string.device_pass, password));
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initView reach this switch.
        switch (v.getId()) {
            case R.id.btStopDevice:
                // Turns the hotspot off with the stored name and password, then re-enables Wi-Fi,
                // before leaving the screen.
                WifiAccessManager.setWifiApState(this, false, nameHotspot, password);
                Helper.turnOnWifi(this);
                finish();
                showInterstitial();
                break;
            case R.id.lnConnectDevice:
                // Opens the list with whatever listClient holds from the latest finished scan,
                // which is empty before the first one.
                moveListDeviceConnected();
                showInterstitial();

                break;
        }
    }

    private void moveListDeviceConnected() {
        Intent intent =new Intent(this,ListDeviceConnnectedActivity.class);
        // ArrayList has no dedicated putExtra overload, so it goes in as a Serializable;
        // ClientScanResult must therefore be serializable for this to work.
        intent.putExtra(LIST_CLIENT,listClient);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable ends the scan loop, which would otherwise keep rescheduling itself
        // after the activity is gone.
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }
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

    /**
     * Back still shows an interstitial, when one is loaded, after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
    }
}
