/*
 * Keeps per-feature timestamps and two ad id strings in one private SharedPreferences file, and
 * answers whether enough time has passed since a feature last fired. Each put method writes
 * System.currentTimeMillis() under its key with a synchronous commit and returns whether the write
 * succeeded. The matching is method subtracts that stored value from the current time. Callers
 * check with an is method and then stamp with a put method, which makes each pair a separate rate
 * limit.
 */
package com.zalletor.wifihotspot.activity.Popup;

import android.content.Context;
import android.content.SharedPreferences;

public class ICESettings {

    /**
     * Every key below lives in this one file, so renaming it would lose all stored timestamps and
     * ids.
     */
    private static final String SETTINGS = "com.ipsum.lorem.screen.ICE.SETTINGS";

    private static final String KEY_POPUP_ANTIVIRUS = "KEY_POPUP_ANTIVIRUS";
    private static final String KEY_POPUP_RAM = "KEY_POPUP_RAM";
    private static final String KEY_NOTIFICATION_BATTERY = "KEY_NOTIFICATION_BATTERY";
    private static final String KEY_POPUP_COOLER = "KEY_POPUP_COOLER";
    private static final String KEY_POPUP_SCREEN_30 = "KEY_POPUP_SCREEN_30";
    private static final String FB_NATIVE = "FB_NATIVE";
    private static final String GG_NATIVE = "GG_NATIVE";


    public static boolean setFbNative(Context context, String fb_native_id) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FB_NATIVE, fb_native_id);
        // commit writes on the calling thread and returns false if the write to storage fails.
        return editor.commit();
    }

    public static String getFbNative(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        // Returns null until setFbNative has stored a value.
        return preferences.getString(FB_NATIVE, null);
    }

    public static boolean setGgNative(Context context, String gg_native_id) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GG_NATIVE, gg_native_id);
        return editor.commit();
    }

    public static String getGgNative(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        // Returns null until setGgNative has stored a value.
        return preferences.getString(GG_NATIVE, null);
    }

    public static boolean isPopupScanVirus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        // A missing key reads as 0, so before the first putPopupScanVirus the difference is the
        // whole epoch time and the check passes.
        long time = preferences.getLong(KEY_POPUP_ANTIVIRUS, 0);
        long currentTime = System.currentTimeMillis();

        // 18,000,000 ms is five hours. Example: stamped at 1,000,000 and checked at 18,500,000
        // gives 17,500,000, so the result stays false until the clock passes 19,000,000. If the
        // clock is set backwards the difference goes negative and the result is false.
        return currentTime - time > 18000000;
    }

    public static boolean putPopupScanVirus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_POPUP_ANTIVIRUS, System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean isNotificationBattery(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        long time = preferences.getLong(KEY_NOTIFICATION_BATTERY, 0);
        long currentTime = System.currentTimeMillis();

        // 86,400,000 ms is 24 hours, so this check opens only after a full day has passed since
        // putNotificationBattery.
        return currentTime - time > 86400000;
    }

    public static boolean putNotificationBattery(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_NOTIFICATION_BATTERY, System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean isPopupRam(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        long time = preferences.getLong(KEY_POPUP_RAM, 0);
        long currentTime = System.currentTimeMillis();

        // Uses the same five-hour window as isPopupScanVirus, but under its own key, so each popup
        // type is limited on its own.
        return currentTime - time > 18000000;
    }

    public static boolean putPopupRam(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_POPUP_RAM, System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean isPopupCooler(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        long time = preferences.getLong(KEY_POPUP_COOLER, 0);
        long currentTime = System.currentTimeMillis();

        // CoolerReceiver reads this. It is true on first run, then again once more than five hours
        // pass after putPopupCooler.
        return currentTime - time > 18000000;
    }

    public static boolean putPopupCooler(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_POPUP_COOLER, System.currentTimeMillis());
        return editor.commit();
    }

    public static boolean isPopupScreen30(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        long time = preferences.getLong(KEY_POPUP_SCREEN_30, 0);
        long currentTime = System.currentTimeMillis();

        // Uses the same five-hour window, but this key is written by CoolerReceiver and by
        // CoolerService's screen-on receiver, so any screen-on restarts the wait.
        return currentTime - time > 18000000;
    }

    public static boolean putPopupScreen30(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SETTINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_POPUP_SCREEN_30, System.currentTimeMillis());
        return editor.commit();
    }
}
