/*
 * String constants: a developer contact email, a JSON endpoint named for country-code lookup, and
 * ad unit IDs for banner, native and interstitial slots, with one set for each of two ad networks.
 */
package com.zalletor.wifihotspot.utils;

public class Constant {

    public static final String EMAIL_DEVELOPER = "contact@developer.example";
    /**
     * The endpoint uses plain http, not https.
     */
    public static final String GET_COUNTRY_CODE = "http://ip-api.com/json";

    /* ADS */
    public static final String BANNER_ADMOB = "YOUR_ADMOB_BANNER_ID";
    /**
     * Each ADMOB constant has a FACEBOOK counterpart with the same prefix, for example
     * INTER_START_WIFI_ADMOB and INTER_START_WIFI_FACEBOOK.
     */
    public static final String NATIVE_DEVICE_CONNECTING_ADMOB = "YOUR_ADMOB_NATIVE_DEVICE_CONNECTING_ID";
    public static final String NATIVE_LIST_DEVICE_ADMOB = "YOUR_ADMOB_NATIVE_LIST_DEVICE_ID";
    public static final String INTER_START_WIFI_ADMOB = "YOUR_ADMOB_INTER_START_WIFI_ID";
    public static final String INTER_STOP_WIFI_ADMOB = "YOUR_ADMOB_INTER_STOP_WIFI_ID";
    public static final String INTER_SFLASH_SCREEN_ADMOB = "YOUR_ADMOB_INTER_SPLASH_SCREEN_ID";
    public static final String INTER_BACK_BUTTON_ADMOB = "YOUR_ADMOB_INTER_BACK_BUTTON_ID";

    /**
     * These FACEBOOK IDs match the ADMOB group above, slot for slot.
     */
    public static final String BANNER_FACEBOOK = "YOUR_FACEBOOK_BANNER_ID";
    public static final String NATIVE_DEVICE_CONNECTING_FACEBOOK = "YOUR_FACEBOOK_NATIVE_DEVICE_CONNECTING_ID";
    public static final String NATIVE_LIST_DEVICE_FACEBOOK = "YOUR_FACEBOOK_NATIVE_LIST_DEVICE_ID";
    public static final String INTER_START_WIFI_FACEBOOK = "YOUR_FACEBOOK_INTER_START_WIFI_ID";
    public static final String INTER_STOP_WIFI_FACEBOOK = "YOUR_FACEBOOK_INTER_STOP_WIFI_ID";
    public static final String INTER_SFLASH_SCREEN_FACEBOOK = "YOUR_FACEBOOK_INTER_SPLASH_SCREEN_ID";
    public static final String INTER_BACK_BUTTON_FACEBOOK = "YOUR_FACEBOOK_INTER_BACK_BUTTON_ID";


}
