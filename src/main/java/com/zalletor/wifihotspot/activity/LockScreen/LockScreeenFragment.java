/*
 * Builds a lock screen view that shows the clock, the date, the battery temperature and a
 * shimmering slide-to-unlock label over a randomly chosen background, plus one native ad.
 * onCreateView inflates the layout and calls init, which wires the text views, starts a Handler
 * loop that rewrites time and date every 5 seconds, and registers a battery receiver. A Helper
 * flag then picks which ad network to try first, and the other network is tried when the first one
 * fails. The ad container stays hidden until an ad loads. The handler, receiver, shimmer and ad
 * objects are kept in fields so onDestroyView can stop or release them.
 */
package com.zalletor.wifihotspot.activity.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.utils.Helper;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LockScreeenFragment extends Fragment {

    /**
     * Found by init. getTime rewrites tvTime and tvDate on each tick, and the battery receiver
     * rewrites tvInfor.
     */
    TextView tvTime, tvDate, tvInfor;
    ShimmerTextView tvSlideToUnlock;
    /**
     * The hh pattern gives a 12 hour clock with no AM/PM marker, so 14:05 shows as 02:05. Both
     * formatters use the default locale and are only used on the main thread.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm");
    /**
     * Gives the short weekday name, then the zero-padded day and month and the four-digit year,
     * joined by dashes.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("EE, dd-MM-yyyy");
    /**
     * Created in init on the thread running onCreateView, so the posted update runnable runs on
     * the main thread and can touch views.
     */
    private Handler handler;
    /**
     * Refreshes the clock and then reposts itself through updateTime, so it repeats every 5
     * seconds until onDestroyView removes it.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            getTime();
            updateTime();
        }
    };
    /**
     * Root background of the lock screen; init sets its drawable at random.
     */
    LinearLayout lnBaclGround;
    /**
     * Holds whichever ad loads. It is emptied and hidden before each load and made visible only
     * from an ad load callback.
     */
    LinearLayout lnNative;
    /**
     * Assigned by whichever path creates the Facebook native ad, so onDestroyView can destroy it.
     */
    NativeAd nativeAdFacebook;
    /**
     * Assigned only in showNativeAdAdmobFirst; onDestroyView destroys it when it is set.
     */
    NativeExpressAdView nativeExpressAdView;

    private Shimmer shimmer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_screeen, container, false);
        init(view);
        // Any exception from ad setup is printed and swallowed, so the clock and battery view is
        // still returned when the ads fail.
        try {
            // When the flag is true, the Facebook native ad is tried first with AdMob as the
            // fallback; when it is false, the order is reversed.
            if (Helper.isPriorityFacebook(getActivity())) {
                showNativeAd(view);
            } else {
                showNativeAdAdmobFirst(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Loads a Facebook native ad into lnNative and falls back to an AdMob express ad from onError.
     * The view parameter is the fragment root, which is used later to find the AdChoices container
     * inside the inflated ad layout.
     */
    private void showNativeAd(final View view) {
        lnNative = (LinearLayout) view.findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        // Kept hidden so no empty box shows while the request is pending.
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FB_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob call lock");
                try {
                    final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
                    if (adView != null) {
                        // The screen width in pixels divided by the density gives dp, and 30 dp is
                        // taken off for margin. For example, 1080 px at density 3.0 gives 360 − 30
                        // = 330 dp wide by 80 dp tall.
                        float scale = getActivity().getResources().getDisplayMetrics().density;
                        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                        Log.d("widthLn", "" + width);
                        adView.setAdSize(new AdSize((int) (width / scale) - 30, 80));
                        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The container is shown only once the fallback ad has actually
                                // loaded.
                                lnNative.setVisibility(View.VISIBLE);
                            }
                        });
                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        adView.loadAd(adRequestBuilder.build());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        params.gravity = Gravity.CENTER;
                        adView.setLayoutParams(params);
                        // Removes anything left from earlier attempts, so the express ad is the
                        // only child.
                        lnNative.removeAllViews();
                        lnNative.addView(adView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("showadmob", "native facebook Call lock");
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflated with lnNative as the parent for layout params but not attached; the
                // next line adds it explicitly.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fb_lockscreen, lnNative, false);
                lnNative.addView(adView);
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());


//                 Downloding and setting the ad icon.
                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

//                 Download and setting the cover image.
                nativeAdMedia.setNativeAd(nativeAdFacebook);

                // Looked up from the fragment root, which finds the container only because the
                // inflated ad layout was already added to lnNative above.
                LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                adChoicesContainer.addView(adChoicesView);
                // Register the ad views for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdSocialContext);
                // Only the listed child views respond as ad clicks, with lnNative registered as
                // the ad's container view.
                nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous; the outcome arrives through onAdLoaded or onError above.
        nativeAdFacebook.loadAd();
    }


    /**
     * Mirrors showNativeAd with the order swapped. The AdMob express ad is added at once but the
     * container stays hidden until onAdLoaded, and Facebook is loaded only from onAdFailedToLoad.
     */
    private void showNativeAdAdmobFirst(final View view) {

        lnNative = (LinearLayout) view.findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        try {
            final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            // Kept in the field so onDestroyView can destroy it.
            nativeExpressAdView = adView;
            if (adView != null) {
                float scale = getActivity().getResources().getDisplayMetrics().density;
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn", "" + width);
                adView.setAdSize(new AdSize((int) (width / scale) - 30, 80));
                adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        lnNative.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Replaces any earlier Facebook ad in the field, so onDestroyView destroys
                        // this one.
                        nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FB_PLACEMENT_ID");
                        nativeAdFacebook.setAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // No further fallback is tried here; when both networks fail,
                                // lnNative stays hidden.
                                Log.d("showadmob", "native admob call lock");
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d("showadmob", "native facebook Call lock");
                                lnNative.setVisibility(View.VISIBLE);
                                LayoutInflater inflater = LayoutInflater.from(getActivity());
                                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fb_lockscreen, lnNative, false);
                                // Removes the failed express ad view before the Facebook layout is
                                // added in its place.
                                lnNative.removeAllViews();
                                lnNative.addView(adView);
                                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                                // Setting the Text
                                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());


//                 Downloding and setting the ad icon.
                                NativeAd.Image adIcon = nativeAdFacebook.getAdIcon();
                                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

//                 Download and setting the cover image.
                                nativeAdMedia.setNativeAd(nativeAdFacebook);

                                // Works only after the addView above has put the ad layout under
                                // the fragment root.
                                LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                                adChoicesContainer.addView(adChoicesView);
                                // Register the ad views for clicks.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdTitle);
                                clickableViews.add(nativeAdCallToAction);
                                clickableViews.add(nativeAdIcon);
                                clickableViews.add(nativeAdMedia);
                                clickableViews.add(nativeAdSocialContext);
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
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // The view is requested before it is attached; the listener reveals the container
                // when the load succeeds.
                adView.loadAd(adRequestBuilder.build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);
                lnNative.removeAllViews();
                lnNative.addView(adView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters here. The handler must exist before updateTime posts to it, and getTime runs
     * once first so the clock is filled at once rather than after the first 5 second delay.
     */
    private void init(View view) {

        tvTime = (TextView) view.findViewById(R.id.tvTimeLockScreen);
        tvDate = (TextView) view.findViewById(R.id.tvDateLockScreen);
        tvInfor = (TextView) view.findViewById(R.id.tvInforLockScreen);
        tvSlideToUnlock = (ShimmerTextView) view.findViewById(R.id.tvSlideToUnlockLockScreen);
        lnBaclGround = (LinearLayout) view.findViewById(R.id.lnBackgroundLockScreen);

        // Starts the battery receiver; the temperature text appears once the receiver fires.
        setInfor(tvInfor);

        Random random = new Random();
        // nextInt(4) returns 0 to 3 with equal chance, which selects bg1 through bg4.
        int rnd = random.nextInt(4);
        if (rnd == 0) {
            lnBaclGround.setBackgroundResource(R.drawable.bg1);
        } else if (rnd == 1) {
            lnBaclGround.setBackgroundResource(R.drawable.bg2);
        } else if (rnd == 2) {
            lnBaclGround.setBackgroundResource(R.drawable.bg3);
        } else if (rnd == 3) {
            lnBaclGround.setBackgroundResource(R.drawable.bg4);
        } else if (rnd == 4) {
            lnBaclGround.setBackgroundResource(R.drawable.bg5);
        } else if (rnd == 5) {
            lnBaclGround.setBackgroundResource(R.drawable.bg6);
        } else {
            lnBaclGround.setBackgroundResource(R.drawable.bg7);
        }

        shimmer = new Shimmer();
        // The label keeps animating until onDestroyView cancels the shimmer.
        shimmer.start(tvSlideToUnlock);

        getTime();
        handler = new Handler();
        updateTime();
    }

    private void setInfor(TextView tvInfor) {
        // The passed view is not used here; the receiver writes straight to the tvInfor field.
        getInformationBattery();
    }

    /**
     * Kept in a field so onDestroyView can unregister the same instance.
     */
    private BroadcastReceiver broadcastReceiver;

    private void getInformationBattery() {
        // A one-element array lets the anonymous receiver store a string despite the local being
        // effectively final.
        final String[] infor = {""};
        getBatteryCapacity();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Temperature is reported in tenths of a degree Celsius
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                // Integer division truncates, so 287 gives 28°C, and the −1 default for a missing
                // extra gives 0°C.
                infor[0] = getString(R.string.temp_current) + " " + temperature / 10 + "\u00B0C ";
                tvInfor.setText(infor[0]);

            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery intent at
        // once and tvInfor is filled without waiting for a change. The receiver is kept in a field
        // so onDestroyView can unregister it.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    // Reads the battery capacity through the hidden PowerProfile class via reflection
    public double getBatteryCapacity() {
        Object mPowerProfile = null;
        // Stays 0 when either reflective step fails, so a result of 0 means the capacity could not
        // be read.
        double batteryCapacity = 0;

        try {
            // If construction fails, mPowerProfile stays null; invoking the instance method on
            // null then throws below, and that exception is caught.
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Casting the Object returned by invoke to double unboxes it as a Double.
            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }


    private void updateTime() {
        // Posts a single run of update after 5000 ms; the repetition comes from update calling
        // this method again.
        handler.postDelayed(update, 5000);
    }

    private void getTime() {
        // Reads the current moment in the default time zone, and the same Date feeds both
        // formatters so the time and date agree.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String strTime = formatTime.format(date);
        tvTime.setText(strTime);
        String strDate = formatDate.format(date);
        tvDate.setText(strDate);
    }

    /**
     * Undoes what onCreateView started: stops the 5 second clock loop, unregisters the battery
     * receiver, stops the shimmer and destroys the ads.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(update);
        }
        if (broadcastReceiver != null) {
            // Must be unregistered from the same activity it was registered with, or that activity
            // keeps the receiver and keeps delivering battery intents.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        if (shimmer != null) {
            shimmer.cancel();
        }
        // Releases the native ad loaded on either path.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        // Frees the express ad view's resources.
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
    }

}
