/*
 * Static helpers with no state of their own. Network checks read ConnectivityManager's active
 * network, and Wi-Fi toggles go to WifiManager. The country code is fetched on a background thread
 * and stored through MySetting, and isPriorityFacebook later compares it with the stored list. The
 * remaining helpers start a feedback mail and build the fixed related-apps list.
 */
package com.zalletor.wifihotspot.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.model.MoreGame1;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Network and Wi-Fi state, the country code that picks the ad network, feedback mail and the
 * related apps offered on exit.
 */
public class Helper {

    private static final String DEVELOPER = "Zalletor";
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * Null when no network is active; both callers check for null before using it.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnectedInternet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // On mobile data, isConnectedInternet gives true but this gives false, because the type is
        // not TYPE_WIFI.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reads the system's mobile-data setting, which stays on even while no data connection is up.
     */
    public static boolean isMobileDataEnabled(Context context) {
        // Only the value 1 counts; a missing setting reads as 0, that is, off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static void turnOffWifi(Context context) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    public static void turnOnWifi(Context context) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    /**
     * Asks the country-code server off the main thread and stores the code it answers; on any
     * failure the stored code stays.
     */
    public static void getCountryCode(Context context) {
        // The thread captures only the application context, so it keeps no Activity that was
        // passed in alive.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(Constant.GET_COUNTRY_CODE).openConnection();
                    // Each timeout is 10 s, which bounds how long the thread waits on connecting
                    // and on each read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder body = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    // A body such as {"countryCode":"IN"} stores IN; a missing key throws and is
                    // caught below.
                    MySetting.putCountryCode(appContext, new JSONObject(body.toString()).getString("countryCode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Facebook ads go first when the stored country code is in the stored comma-separated list.
     */
    public static boolean isPriorityFacebook(Context context) {
        String countryCode = MySetting.getCountryCode(context);
        // An empty code means none has been stored yet, so no list lookup happens.
        if (countryCode.equals("")) {
            return false;
        }
        // Entries are trimmed and compared ignoring case. The list "VN, in" with code IN splits
        // into VN and " in", and " in" trims to a match. An empty list splits into one empty
        // entry, which never equals a non-empty code.
        for (String code : MySetting.getListCountryCode(context).split(",")) {
            if (code.trim().equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }

    public static void feedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the subject is the app
        // name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constant.EMAIL_DEVELOPER));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    /**
     * Three entries in a fixed order; each link is the store prefix followed by the package name.
     */
    public static ArrayList<MoreGame1> getMoreGame(Context context) {
        ArrayList<MoreGame1> list = new ArrayList<>();
        list.add(new MoreGame1("RAM Optimizer", DEVELOPER, R.drawable.ic_app_ram,
                AppManager.RAM_PACKAGE, STORE_LINK + AppManager.RAM_PACKAGE));
        list.add(new MoreGame1("Battery Saver", DEVELOPER, R.drawable.ic_app_battery,
                AppManager.BATTERY_PACKAGE, STORE_LINK + AppManager.BATTERY_PACKAGE));
        list.add(new MoreGame1("Phone Cooler", DEVELOPER, R.drawable.ic_app_phone_cooler,
                AppManager.PHONE_COOLER, STORE_LINK + AppManager.PHONE_COOLER));
        return list;
    }
}
