package com.zalletor.wifihotspot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalletor.wifihotspot.activity.Popup.ICESettings;

/**
 * Static helpers over the app's private SharedPreferences file: the hotspot's name and password,
 * the main screen's switches, first-launch and rating flags, the lock-screen setting and the
 * country codes that pick the ad network.
 */
public class MySetting {

    private static final String SETTINGS = "com.zalletor.wifihotspot.SETTINGS";

    private static final String KEY_HOTSPOT = "KEY_HOTSPOT";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_SHOW_PASS = "KEY_SHOW_PASS";
    private static final String KEY_CHANGE_PASS = "KEY_CHANGE_PASS";
    private static final String KEY_RATE_APP = "KEY_RATE_APP";
    private static final String KEY_OPEN_FIRST = "KEY_OPEN_FIRST";
    private static final String KEY_OPEN_LOCKSCREEN = "KEY_OPEN_LOCKSCREEN";
    private static final String KEY_LIST_COUNTRY_CODE = "KEY_LIST_COUNTRY_CODE";
    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public static String getHotspot(Context context) {
        return preferences(context).getString(KEY_HOTSPOT, "");
    }

    public static void setHotspot(Context context, String name) {
        preferences(context).edit().putString(KEY_HOTSPOT, name).apply();
    }

    public static String getPassword(Context context) {
        return preferences(context).getString(KEY_PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        preferences(context).edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * Whether the password is shown in plain text; true until the eye is first toggled.
     */
    public static boolean isShowPass(Context context) {
        return preferences(context).getBoolean(KEY_SHOW_PASS, true);
    }

    public static void putShowPassword(Context context, boolean show) {
        preferences(context).edit().putBoolean(KEY_SHOW_PASS, show).apply();
    }

    /**
     * Whether the "change password" switch is on; true until it is first switched off.
     */
    public static boolean isChangePass(Context context) {
        return preferences(context).getBoolean(KEY_CHANGE_PASS, true);
    }

    public static void putChangePassword(Context context, boolean change) {
        preferences(context).edit().putBoolean(KEY_CHANGE_PASS, change).apply();
    }

    public static boolean isRateApp(Context context) {
        return preferences(context).getBoolean(KEY_RATE_APP, false);
    }

    public static void putRateApp(Context context, boolean rated) {
        preferences(context).edit().putBoolean(KEY_RATE_APP, rated).apply();
    }

    public static boolean isOpenFirst(Context context) {
        return preferences(context).getBoolean(KEY_OPEN_FIRST, true);
    }

    public static void putOpenFirst(Context context, boolean first) {
        preferences(context).edit().putBoolean(KEY_OPEN_FIRST, first).apply();
    }

    /**
     * Off until the splash turns it on at first launch; the popups and the lock screen show only
     * while it is on.
     */
    public static boolean isOpenLockscreen(Context context) {
        return preferences(context).getBoolean(KEY_OPEN_LOCKSCREEN, false);
    }

    public static void putOpenLockscreen(Context context) {
        preferences(context).edit().putBoolean(KEY_OPEN_LOCKSCREEN, true).apply();
    }

    /**
     * True while the battery popup's stamp in ICESettings is under 24 hours old.
     */
    public static boolean isNotificationBattery(Context context) {
        return !ICESettings.isNotificationBattery(context);
    }

    public static void putNotificationBattery(Context context) {
        ICESettings.putNotificationBattery(context);
    }

    /**
     * The comma-separated country codes in which Facebook ads go first.
     */
    public static String getListCountryCode(Context context) {
        return preferences(context).getString(KEY_LIST_COUNTRY_CODE, "");
    }

    public static void putListCountryCode(Context context, String list) {
        preferences(context).edit().putString(KEY_LIST_COUNTRY_CODE, list).apply();
    }

    public static String getCountryCode(Context context) {
        return preferences(context).getString(KEY_COUNTRY_CODE, "");
    }

    public static void putCountryCode(Context context, String code) {
        preferences(context).edit().putString(KEY_COUNTRY_CODE, code).apply();
    }
}
