/*
 * Main screen of a mobile hotspot app: it reads the hotspot name and password from MySetting into
 * two fields, saves edits back, and on Start checks the input, turns Wi-Fi off if needed and calls
 * WifiAccessManager before opening DeviceConnectingActivity. Banner and interstitial ads come from
 * AdMob and Facebook Audience Network, tried in the order given by Helper.isPriorityFacebook, with
 * each network's failure handing over to the other. Pressing back shows an interstitial, then
 * either a cross-promotion exit dialog or a rating prompt. The activity finishes only from one of
 * those dialogs. onCreate must run initView before setData, because setData writes into the views
 * that initView looks up.
 */
package com.zalletor.wifihotspot.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blogspot.hu2di.myrate.MyRate;
import com.blogspot.hu2di.myrate.RateListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.controller.WifiAccessManager;
import com.zalletor.wifihotspot.model.MoreGame1;
import com.zalletor.wifihotspot.utils.AppManager;
import com.zalletor.wifihotspot.utils.Helper;
import com.zalletor.wifihotspot.utils.MySetting;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Only one of the two interstitials is created at first, so both fields can be null.
     * showInterstitial checks each one for null before use.
     */
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd ggInterstitialAd;

    EditText edtNameWifi, edtPassWord;
    Button btStart;
    ImageView imgShowPass;
    SwitchCompat swChangePass;
    /**
     * Trimmed copies of the field text, updated by the text watchers. setData overwrites the
     * initial values.
     */
    private String nameHotspot = "";
    private String password = "";
    /**
     * Both flags mirror MySetting and are replaced in setData. isShowPass true means the password
     * is shown as plain text.
     */
    private boolean isShowPass = true;
    private boolean isChangePass = true;
    AdView banner;
    LinearLayout lnBanner;
    private com.facebook.ads.AdView banner_facebook;

    Button btYes, btNo;
    ImageView imgIconRandomGame;
    TextView tvNameRandomGame, tvDevRandomGame, tvCountDown;
    android.support.v7.app.AlertDialog builder;
    /**
     * Cross-promotion entries from Helper.getMoreGame, reloaded each time the exit dialog is
     * built.
     */
    ArrayList<MoreGame1> list = new ArrayList<>();
    LayoutInflater inflater;
    View view;
    LinearLayout lnRandomGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initView();
        setData();
        initInterstitialAd();

        // Chooses which banner network is asked first. The same flag also picks the first
        // interstitial network.
        if (Helper.isPriorityFacebook(this)) {
            showBanner();
        } else {
            showBannerAdmobFirst();
        }
    }

    /**
     * Facebook-first banner: the AdMob view is built and given its listener here, but it is only
     * loaded from the Facebook onError callback. It therefore appears only after Facebook fails.
     */
    void showBanner() {
        try {
            // The banner code sits in a try so that a failure to build the AdMob view doesn't stop
            // onCreate. The Facebook banner below is still attempted after such a failure.
            lnBanner = (LinearLayout) findViewById(R.id.lnBanner);
            banner = new AdView(this);
            banner.setAdSize(AdSize.SMART_BANNER);
            banner.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    lnBanner.setVisibility(View.VISIBLE);
                    // Clearing the container first keeps at most one banner inside it, even if
                    // both networks report a load.
                    lnBanner.removeAllViews();
                    lnBanner.addView(banner);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }




        banner_facebook = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        banner_facebook.loadAd();
        banner_facebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("showadmob", "admob banner effect");
                AdRequest adRequest = new AdRequest.Builder().build();
                // Fallback to AdMob. If the try block above threw, banner can be null at this
                // point.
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
     * AdMob-first banner: a Facebook banner is created only when the AdMob request fails. If
     * Facebook then fails too, it is logged and the container stays as it was.
     */
    void showBannerAdmobFirst() {
        // Init admob banner
        try {

            lnBanner = (LinearLayout) findViewById(R.id.lnBanner);
            banner = new AdView(this);
            banner.setAdSize(AdSize.SMART_BANNER);
            banner.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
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
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    banner_facebook = new com.facebook.ads.AdView(MainActivity.this, "YOUR_FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    banner_facebook.loadAd();
                    banner_facebook.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.d("showadmob", "admob banner effect 1");

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("showadmob", "facebook banner effect 1");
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the preferred network is loaded here. The listeners in initInterstitialFb and
     * initInterstitialGg switch to the other network on error, so loads alternate between them
     * until one succeeds.
     */
    private void initInterstitialAd() {
        if (Helper.isPriorityFacebook(this)) {
            initInterstitialFb();
        } else {
            initInterstitialGg();
        }
    }

    private void initInterstitialFb() {
        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next Facebook ad once one is closed, so one is ready for the next
                // showInterstitial call.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook load error sets up Google. fbInterstitialAd keeps its failed
                // instance, and showInterstitial skips it because isAdLoaded is false.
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

    private void initInterstitialGg() {
        // Each call makes a new Google interstitial and drops the previous one. This happens after
        // every Facebook error.
        ggInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        ggInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        ggInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After a Google ad closes, the priority flag is read again. A Facebook preference
                // rebuilds the Facebook interstitial; otherwise the same Google one is reloaded.
                if (Helper.isPriorityFacebook(MainActivity.this)) {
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
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ggInterstitialAd.loadAd(adRequest);
    }

    /**
     * Facebook is preferred whenever its ad is loaded, whatever the priority flag says. If neither
     * ad is ready, nothing is shown and nothing is queued.
     */
    private void showInterstitial() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            if (ggInterstitialAd != null && ggInterstitialAd.isLoaded()) {
                ggInterstitialAd.show();
            }
        }
    }

    private void initView() {
        edtNameWifi = (EditText) findViewById(R.id.edtNameWifiMain);
        edtPassWord = (EditText) findViewById(R.id.edtPassWifiMain);
        btStart = (Button) findViewById(R.id.btStartMain);
        imgShowPass = (ImageView) findViewById(R.id.imgShowPassMain);
        swChangePass = (SwitchCompat) findViewById(R.id.swChangePassMain);

        btStart.setOnClickListener(this);
        imgShowPass.setOnClickListener(this);

        // These watchers are added before setData calls setText, so loading the saved values also
        // fires them once.
        edtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("abcd", s.toString().trim());
                // Runs on every keystroke. Only a trimmed password of 8 or more characters is
                // saved. A shorter one shows a toast on each change, and the last valid value
                // stays saved.
                password = s.toString().trim();
                if (password.length() >= 8) {
                    // This check can only see a value already known to have 8 or more characters.
                    if (password != null && !password.equals("")) {
                        MySetting.setPassword(MainActivity.this, password);

                    } else {
                        Toast.makeText(MainActivity.this, R.string.main_enter_password, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, R.string.main_enter_password_8_character, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtNameWifi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty trimmed name is saved at once. Clearing the field shows a toast
                // and keeps the last saved name.
                nameHotspot = s.toString().trim();
                if (nameHotspot != null && !nameHotspot.equals("")) {
                    MySetting.setHotspot(MainActivity.this, nameHotspot);
                } else {
                    Toast.makeText(MainActivity.this, R.string.main_enter_network_name, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    private void setData() {

        nameHotspot = MySetting.getHotspot(this);
        password = MySetting.getPassword(this);
        isShowPass = MySetting.isShowPass(this);
        isChangePass = MySetting.isChangePass(this);

        // setText fires the watchers from initView, which save the same values again. They toast
        // if the stored name is empty or the stored password has fewer than 8 characters.
        edtNameWifi.setText(nameHotspot);
        edtPassWord.setText(password);

        // The layout is assumed to show the password by default, so only the hidden state needs
        // changing here.
        if (!isShowPass) {
            edtPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgShowPass.setImageResource(R.drawable.ic_hide_eye);
        }

        // Password editing off: the field and the eye icon are disabled and dimmed to 0.5 alpha.
        // The saved password stays in use.
        if (!isChangePass) {
            edtPassWord.setEnabled(false);
            edtPassWord.setAlpha(0.5f);
            imgShowPass.setAlpha(0.5f);
            imgShowPass.setEnabled(false);
        }

        // setChecked runs before the listener is attached, so restoring the state doesn't write it
        // back or change the views again.
        swChangePass.setChecked(isChangePass);
        swChangePass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches save the switch state and then set the enabled state and alpha of
                // the password field and eye icon to match it.
                if (b) {
                    MySetting.putChangePassword(MainActivity.this, b);
                    edtPassWord.setAlpha(1f);
                    edtPassWord.setEnabled(true);
                    imgShowPass.setEnabled(true);
                    imgShowPass.setAlpha(1f);
                } else {
                    MySetting.putChangePassword(MainActivity.this, b);
                    edtPassWord.setEnabled(false);
                    edtPassWord.setAlpha(0.5f);
                    imgShowPass.setEnabled(false);
                    imgShowPass.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. The activity never calls super.onBackPressed, so it is
        // closed only from the exit or rating dialogs.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The interstitial is requested before the dialog. If an ad is loaded, it shows at the
            // same time as the dialog.
            showInterstitial();

            showPopupCloseApp(MySetting.isRateApp(this));
        }
    }

    private void showPopupCloseApp(boolean isRated) {

        // Not yet rated: nextInt(2) gives 0 or 1 with even odds, so 0 shows the promotion dialog
        // and 1 the rating prompt. Once rated, the promotion dialog always shows.
        if (!isRated) {
            Random random = new Random();
            int choice = random.nextInt(2);
            if (choice == 0) {
                showAdsMyApp();
            } else {
                showRateApp();
            }
        } else {
            showAdsMyApp();
        }
    }

    /**
     * The exit dialog is built from dialog_close_app each time. Yes and No stay hidden until
     * onShow has filled in the random game, so neither can be pressed before that.
     */
    void showAdsMyApp() {
        list = Helper.getMoreGame(MainActivity.this);
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_close_app, null);

        btYes = (Button) view.findViewById(R.id.btYesCloseApp);
        btNo = (Button) view.findViewById(R.id.btNoCloseApp);
        imgIconRandomGame = (ImageView) view.findViewById(R.id.imgIconRandomGame);
        tvNameRandomGame = (TextView) view.findViewById(R.id.tvNameRandomGame);
        tvDevRandomGame = (TextView) view.findViewById(R.id.tvDevRandomGame);
        lnRandomGame = (LinearLayout) view.findViewById(R.id.lnRandomGame);
        tvCountDown = (TextView) view.findViewById(R.id.tvDownTimerCloseApp);

        btYes.setVisibility(View.GONE);
        btNo.setVisibility(View.GONE);

        // The dialog is kept in a field so the Yes and No handlers can dismiss it.
        builder = new android.support.v7.app.AlertDialog.Builder(this).create();
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Random random = new Random();
                // Picks one entry at random, for example index 2 of 5. An empty list makes
                // nextInt(0) throw IllegalArgumentException.
                int i = random.nextInt(list.size());
                tvNameRandomGame.setText(list.get(i).getName());
                tvDevRandomGame.setText(list.get(i).getDev());
                imgIconRandomGame.setImageResource(list.get(i).getIcon());

                lnRandomGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the app if it is installed; otherwise it opens its link with
                        // ACTION_VIEW. If no activity can handle the link, the error is only
                        // printed.
                        Intent intentGame = getPackageManager().getLaunchIntentForPackage(list.get(i).getPackageName());
                        if (intentGame != null) {
                            startActivity(intentGame);
                        } else {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(list.get(i).getLink())));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                btYes.setVisibility(View.VISIBLE);
                btNo.setVisibility(View.VISIBLE);
                tvCountDown.setText(R.string.exit_app);
            }
        });

        builder.setView(view);
        // Taps outside and back presses can't close the dialog, so Yes and No are the only ways
        // out.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);


        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();


                // Yes closes the dialog and finishes the activity. No only dismisses it and the
                // user stays on this screen.
                finish();
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();


            }
        });

        builder.show();
    }

    /**
     * Every star rating saves the rated flag and finishes the activity, so later back presses go
     * straight to the promotion dialog. One to three stars open feedback; four or five call
     * AppManager.callPlayStore with this app's package.
     */
    void showRateApp() {
        MyRate myRate = new MyRate(MainActivity.this, new RateListener() {
            @Override
            public void oneStar() {
                MySetting.putRateApp(MainActivity.this, true);
                Helper.feedback(MainActivity.this);
                finish();
            }

            @Override
            public void twoStars() {
                MySetting.putRateApp(MainActivity.this, true);
                Helper.feedback(MainActivity.this);
                finish();
            }

            @Override
            public void threeStars() {
                MySetting.putRateApp(MainActivity.this, true);
                Helper.feedback(MainActivity.this);
                finish();
            }

            @Override
            public void fourStars() {
                MySetting.putRateApp(MainActivity.this, true);
                AppManager.callPlayStore(MainActivity.this, AppManager.APP_PACKAGE_NAME);
                finish();
            }

            @Override
            public void fiveStars() {
                MySetting.putRateApp(MainActivity.this, true);
                AppManager.callPlayStore(MainActivity.this, AppManager.APP_PACKAGE_NAME);
                finish();
            }
        }, R.drawable.icon);
        myRate.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The interstitial is shown after the hotspot attempt whether that attempt worked or
            // not. It may appear over DeviceConnectingActivity or one of the validation toasts.
            case R.id.btStartMain:
                turnOnHotspt(edtNameWifi.getText().toString().trim(),
                        edtPassWord.getText().toString().trim());

                showInterstitial();
                break;
            case R.id.imgShowPassMain:
                showPass();
                break;
        }
    }

    /**
     * Flips and saves the visibility flag, then sets the input type and the icon to match. Plain
     * TYPE_CLASS_TEXT shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD masks them.
     */
    private void showPass() {
        isShowPass = !isShowPass;
        MySetting.putShowPassword(this, isShowPass);
        if (isShowPass) {
            imgShowPass.setImageResource(R.drawable.ic_eye);
            edtPassWord.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            edtPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgShowPass.setImageResource(R.drawable.ic_hide_eye);
        }
    }

    /**
     * Checks run in order: a non-empty name, then a non-empty password, then at least 8
     * characters. Each failure shows its own toast. For example, "abc1234" has 7 characters and
     * only gets the 8-character toast.
     */
    private void turnOnHotspt(String nameHotspot, String password) {
        if (!nameHotspot.equals("") && nameHotspot != null) {
            if (!password.equals("") && password != null) {
                if (password.length() >= 8) {
                    // Both values are saved before the mobile data check, so they are kept even
                    // when the hotspot is not started.
                    MySetting.setHotspot(this, nameHotspot);
                    MySetting.setPassword(this, password);

                    if (Helper.isMobileDataEnabled(MainActivity.this)) {
                        // Wi-Fi is turned off only when it is connected, and before the access
                        // point state is set.
                        if (Helper.isWifiConnected(MainActivity.this)) {
                            Helper.turnOffWifi(MainActivity.this);
                        }
                        try {
                            // Any exception from setWifiApState or from starting
                            // DeviceConnectingActivity ends in a generic toast, and the user stays
                            // here.
                            WifiAccessManager.setWifiApState(MainActivity.this, true, nameHotspot, password);
                            startActivity(new Intent(MainActivity.this, DeviceConnectingActivity.class));
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "error", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {

                        // Without mobile data, a dialog with a single button offers to open data
                        // settings. The hotspot is not started on this path.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(R.string.main_request);
                        builder.setMessage(R.string.main_turn_on_cellular_data);
                        builder.setNegativeButton(R.string.main_go_to_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    final Intent intent = new Intent();
                                    // Opens a specific activity inside the system Settings app by
                                    // explicit component. If that throws, for example with
                                    // ActivityNotFoundException, the catch opens the general
                                    // settings screen and shows a toast.
                                    intent.setComponent(new ComponentName(
                                            "com.android.settings",
                                            "com.android.settings.Settings$DataUsageSummaryActivity"));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);

                                    e.printStackTrace();
                                    Toast.makeText(MainActivity.this, R.string.main_turn_on_data_mobile, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        builder.show();
                    }

                } else {
                    Toast.makeText(this, R.string.main_enter_password_8_character, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, R.string.main_enter_password, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.main_enter_network_name, Toast.LENGTH_SHORT).show();
        }
    }

}
