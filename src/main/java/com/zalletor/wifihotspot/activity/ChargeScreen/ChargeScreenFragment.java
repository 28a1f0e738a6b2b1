/*
 * Builds a charging lock screen that shows the clock, the date, the battery percentage with a
 * five-image level bar, and one native ad. onCreateView inflates the layout and loads the blink
 * animation, then init binds the views. init also starts the shimmer text, a five-second handler
 * loop that refreshes the time, and a battery receiver that redraws the percentage and the bar.
 * onCreateView then fills the ad container through one of two loaders, each of which falls back to
 * the other ad network. The receiver, handler callback, shimmer and ad objects are kept in fields
 * so onDestroyView can release them, and it uses the receiver and handler without null checks, so
 * it relies on init having run.
 */
package com.zalletor.wifihotspot.activity.ChargeScreen;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

/**
 * Fragment whose fields are shared by init, the battery receiver, the time loop, the ad callbacks
 * and onDestroyView, all running on the main thread.
 */
public class ChargeScreenFragment extends Fragment {
    TextView tvTime, tvPercent, tvDate;

    ShimmerTextView tvSlideToUnlock;
    LinearLayout cvLockScreen;
    private Shimmer shimmer;
    /**
     * "hh:mm" is a 12-hour clock with no AM/PM marker, so 14:07 shows as "02:07". formatDate gives
     * the abbreviated weekday plus day/month, e.g. "Mon 03/06" in an English locale. Both use the
     * default locale captured when the fragment is constructed.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm");
    private SimpleDateFormat formatDate = new SimpleDateFormat("EE dd/MM");
    /**
     * Created in init before the first post. It is bound to the main looper, so the update
     * runnable runs on the UI thread and may touch the views directly.
     */
    private Handler handler;
    private BroadcastReceiver broadcastReceiver;
    ImageView imgProcess_1, imgProcess_2, imgProcess_3, imgProcess_4, imgProcess_5;
    /**
     * One shared Animation instance that setProcess attaches to whichever bar image marks the
     * current level.
     */
    Animation blink;
    CountDownTimer timer;
    /**
     * Ad container that both loaders reset to GONE. Only a network's successful-load callback
     * makes it VISIBLE, so the slot takes no space while nothing has loaded.
     */
    LinearLayout lnNative;
    /**
     * Kept as fields so onDestroyView can destroy whichever ad objects were created.
     */
    NativeAd nativeAdFacebook;
    NativeExpressAdView nativeExpressAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_charge_screen, container, false);
        // Loaded before init so blink already exists when the battery receiver first reaches
        // setProcess.
        blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        init(view);

        // Any exception from ad setup is printed and the view is still returned, so an ad problem
        // never prevents the lock screen from showing.
        try{
            // The priority flag picks which network is asked first. showNativeAd tries Facebook
            // and falls back to AdMob on error. showNativeAdAdmobFirst tries AdMob and falls back
            // to Facebook on failure.
            if(Helper.isPriorityFacebook(getActivity())) {
                showNativeAd(view);
            }else{
                showNativeAdAdmobFirst(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Facebook-first loader. It clears and hides the container, then requests a Facebook native
     * ad. onError builds an AdMob NativeExpressAdView as the fallback. onAdLoaded inflates
     * native_fb_lockscreen and binds the ad's fields into it.
     */
    private void showNativeAd(final View view) {
        lnNative = (LinearLayout) view.findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "native admob call lock");
                // Ad error callback
                try{
                    NativeExpressAdView adView = new NativeExpressAdView(getActivity());
                    if (adView != null) {
                        // The ad width is the full display width in dp minus 30, with a fixed
                        // height of 80 dp. For example, 1080 px at density 3.0 gives 360 dp, so
                        // the ad is 330 x 80. Resources.getSystem() supplies the whole display's
                        // metrics rather than the activity's.
                        float density = getActivity().getResources().getDisplayMetrics().density;
                        int widthLn = Resources.getSystem().getDisplayMetrics().widthPixels;
                        Log.d("widthLn",widthLn+"");
                        adView.setAdSize(new AdSize((int) (widthLn / density)-30, 80));

                        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The container becomes visible only once AdMob reports a loaded
                                // ad.
                                lnNative.setVisibility(View.VISIBLE);
                            }
                        });
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = builder.build();
                        adView.loadAd(adRequest);

                        // The ad view is centered at wrap-content size and added right away, but
                        // it stays unseen while lnNative is GONE.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        adView.setLayoutParams(layoutParams);
                        // Clears the container before adding, so the slot never holds more than
                        // this ad view.
                        lnNative.removeAllViews();
                        lnNative.addView(adView);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.d("showadmob", "native facebook Call lock");
                // The layout is inflated with lnNative as parent only for layout params
                // (attachToRoot false), then added explicitly on the next lines.
                lnNative.setVisibility(View.VISIBLE);
                LayoutInflater inflater2 = LayoutInflater.from(getActivity());
                LinearLayout adView = (LinearLayout) inflater2.inflate(R.layout.native_fb_lockscreen, lnNative, false);
                lnNative.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Copies the loaded ad's title, social context and call-to-action text into the
                // inflated layout.
                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                NativeAd.Image adCoverImage = nativeAdFacebook.getAdIcon();
                // Fetches the ad's icon image into nativeAdIcon. The media view is fed from the
                // same NativeAd object just below.
                NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAdFacebook);
                // Searched from the fragment root, which by now also contains the inflated ad
                // layout, so the AdChoices container may live in either layout.
                LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                adChoicesContainer.addView(adChoicesView);

                // Only these five views react to taps as ad clicks. registerViewForInteraction is
                // called with lnNative as the ad's root view.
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
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });


        // Request an ad
        nativeAdFacebook.loadAd();
    }

    /**
     * AdMob-first loader. It stores the view in nativeExpressAdView so onDestroyView can destroy
     * it. On a failed load it requests a Facebook native ad into the same container.
     */
    private void showNativeAdAdmobFirst(final View view) {
        lnNative = (LinearLayout) view.findViewById(R.id.lnNative);
        lnNative.removeAllViews();
        lnNative.setVisibility(View.GONE);
        try {
            NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            nativeExpressAdView = adView;
            if (adView != null) {
                float density = getActivity().getResources().getDisplayMetrics().density;
                int widthLn = Resources.getSystem().getDisplayMetrics().widthPixels;
                Log.d("widthLn",widthLn+"");
                // Same sizing as the fallback in showNativeAd: display width in dp minus 30, by 80
                // dp.
                adView.setAdSize(new AdSize((int) (widthLn / density)-30, 80));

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
                        nativeAdFacebook = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
                        nativeAdFacebook.setAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.d("showadmob", "native admob call lock");
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                Log.d("showadmob", "native facebook Call lock");
                                lnNative.setVisibility(View.VISIBLE);
                                LayoutInflater inflater2 = LayoutInflater.from(getActivity());
                                LinearLayout adView = (LinearLayout) inflater2.inflate(R.layout.native_fb_lockscreen, lnNative, false);
                                // Removes the failed AdMob view before adding the Facebook layout,
                                // so the two never sit side by side.
                                lnNative.removeAllViews();
                                lnNative.addView(adView);

                                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                                nativeAdTitle.setText(nativeAdFacebook.getAdTitle());
                                nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
                                nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());

                                NativeAd.Image adCoverImage = nativeAdFacebook.getAdIcon();
                                NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdIcon);

                                nativeAdMedia.setNativeAd(nativeAdFacebook);
                                LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAdFacebook, true);
                                adChoicesContainer.addView(adChoicesView);

                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdTitle);
                                clickableViews.add(nativeAdCallToAction);
                                clickableViews.add(nativeAdIcon);
                                clickableViews.add(nativeAdMedia);
                                clickableViews.add(nativeAdSocialContext);

                                // Registers the five views so that taps on them count as ad
                                // clicks.
                                nativeAdFacebook.registerViewForInteraction(lnNative, clickableViews);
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


                        // Request an ad
                        nativeAdFacebook.loadAd();
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                // The request is started before the view is attached below. Its outcome arrives
                // through onAdLoaded or onAdFailedToLoad.
                adView.loadAd(adRequest);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);
                // Clears the container and adds the AdMob view. A later Facebook fallback replaces
                // it through its own removeAllViews.
                lnNative.removeAllViews();
                lnNative.addView(adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The text views must be bound before getTime writes to them, and handler
     * must exist before updateTime posts the runnable.
     */
    private void init(View view) {
        tvTime = (TextView) view.findViewById(R.id.tvTimeUnlockScreen);
        tvDate = (TextView) view.findViewById(R.id.tvDateUnlockScreen);
        tvPercent = (TextView) view.findViewById(R.id.tvPercentBatterUnlockScreen);
        tvSlideToUnlock = (ShimmerTextView) view.findViewById(R.id.tvSlideToUnlockUnlockScreen);

        imgProcess_1 = (ImageView) view.findViewById(R.id.imgProcess_1);
        imgProcess_2 = (ImageView) view.findViewById(R.id.imgProcess_2);
        imgProcess_3 = (ImageView) view.findViewById(R.id.imgProcess_3);
        imgProcess_4 = (ImageView) view.findViewById(R.id.imgProcess_4);
        imgProcess_5 = (ImageView) view.findViewById(R.id.imgProcess_5);

        shimmer = new Shimmer();
        // Started here and cancelled in onDestroyView.
        shimmer.start(tvSlideToUnlock);
        // Fills the time and date at once, so the screen is not blank during the first five-second
        // wait.
        getTime();
        handler = new Handler();
        updateTime();

        getInformationBattery();
    }

    /**
     * Registers the battery receiver, which rewrites the percentage text and the level bar on each
     * battery change.
     */
    private void getInformationBattery() {

        getBatteryCapacity();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is returned when an extra is absent.
                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float level = (rawlevel / (float) scale) * 100;

                // The int cast truncates, so 57.9 becomes "57%".
                String percentBatter = (int) (level) + "%";
                SpannableString spannable = new SpannableString(percentBatter);
                // Only the "%" sign is set to 40 dip. For "57%" the sign sits at index 2, so the
                // span covers [2, 3) and the digits keep the TextView's own size.
                AbsoluteSizeSpan word_size = new AbsoluteSizeSpan(40, true);
                int posPercentSign = percentBatter.indexOf("%");
                spannable.setSpan(word_size, posPercentSign, percentBatter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPercent.setText(spannable);
                setProcess(imgProcess_1, imgProcess_2, imgProcess_3, imgProcess_4, imgProcess_5, (int) level);

                ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                try {
                    mActivityManager.getRunningAppProcesses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver gets the current battery
        // state as soon as it registers. The percentage appears without waiting for a change. It
        // is unregistered from the same activity in onDestroyView.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    // Reads the battery capacity through the hidden PowerProfile class; 0 when unavailable.
    public double getBatteryCapacity() {
        Object mPowerProfile_ = null;
        double batteryCapacity = 0;
        try {
            mPowerProfile_ = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // invoke returns an Object, so the result is cast to Double and unboxed into the
            // double.
            batteryCapacity = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }

    /**
     * Self-rescheduling loop: each run refreshes the time and posts itself again five seconds
     * later. It stops only when onDestroyView removes the callback.
     */
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            getTime();
            updateTime();
        }
    };

    private void updateTime() {
        // With a 5000 ms period, a minute change can appear on screen up to about five seconds
        // late.
        handler.postDelayed(update, 5000);
    }

    /**
     * Reads the current moment once and formats it twice, so the time and the date always come
     * from the same instant.
     */
    private void getTime() {
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();

        String timeNow = formatTime.format(time);
        tvTime.setText(timeNow);

        String dateNow = formatDate.format(time);
        tvDate.setText(dateNow);
    }

    /**
     * Maps the percentage to the five images. Below 5, or negative, every image uses its b-variant
     * and none blink. From 5 to 14 image 1 uses its a-variant and blinks. From 15 to 39 images 1
     * and 2 use a-variants and image 2 blinks. From 40 to 59 three images do, with image 3
     * blinking. From 60 to 84 four do, with image 4 blinking. At 85 or above all five do, and
     * image 5 blinks. For example, 57 takes the 40 to 59 branch.
     */
    private void setProcess(ImageView imgProcess_1, ImageView imgProcess_2,
                            ImageView imgProcess_3, ImageView imgProcess_4,
                            ImageView imgProcess_5, int percentBatter) {
        if (percentBatter >= 0 && percentBatter < 5) {
            imgProcess_1.setImageResource(R.drawable.b1);
            imgProcess_2.setImageResource(R.drawable.b2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        } else if (percentBatter >= 0 && percentBatter < 15) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.b2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            // Every branch attaches the shared blink to exactly one image and clears all the
            // others, so a previous level's blinking image stops when the level changes.
            imgProcess_1.setAnimation(blink);
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();

        } else if (percentBatter >= 15 && percentBatter < 40) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.setAnimation(blink);
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        } else if (percentBatter >= 40 && percentBatter < 60) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.a3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.setAnimation(blink);
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        } else if (percentBatter >= 60 && percentBatter < 85) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.a3);
            imgProcess_4.setImageResource(R.drawable.a4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.setAnimation(blink);
            imgProcess_5.clearAnimation();
        } else if (percentBatter >= 85) {
            imgProcess_1.setImageResource(R.drawable.a1);
            imgProcess_2.setImageResource(R.drawable.a2);
            imgProcess_3.setImageResource(R.drawable.a3);
            imgProcess_4.setImageResource(R.drawable.a4);
            imgProcess_5.setImageResource(R.drawable.a5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.setAnimation(blink);
        } else {
            imgProcess_1.setImageResource(R.drawable.b1);
            imgProcess_2.setImageResource(R.drawable.b2);
            imgProcess_3.setImageResource(R.drawable.b3);
            imgProcess_4.setImageResource(R.drawable.b4);
            imgProcess_5.setImageResource(R.drawable.b5);
            imgProcess_1.clearAnimation();
            imgProcess_2.clearAnimation();
            imgProcess_3.clearAnimation();
            imgProcess_4.clearAnimation();
            imgProcess_5.clearAnimation();
        }
    }

    /**
     * Releases what onCreateView set up. The receiver is unregistered from the same activity it
     * was registered with. The pending update is removed so it cannot write to discarded views.
     * The shimmer is stopped and any created ad objects are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
        // Removing only the update runnable is enough, because it is the only callback ever posted
        // to this handler.
        handler.removeCallbacks(update);
        if (shimmer != null) shimmer.cancel();
        if (timer != null) timer.cancel();
        if (nativeAdFacebook != null) nativeAdFacebook.destroy();
        if (nativeExpressAdView != null) nativeExpressAdView.destroy();
    }
}
