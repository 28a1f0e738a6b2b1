/*
 * Helpers for other apps, identified by package name: checking whether a package is installed,
 * launching it, or opening its store page. The constants list the package names. onClickApp joins
 * these steps by launching an installed app or else sending the user to the store.
 */
package com.zalletor.wifihotspot.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppManager {

    public static final String APP_PACKAGE_NAME = "com.zalletor.wifihotspot";
    public static final String PHONE_COOLER = "com.zalletor.smartcooler.phonecooler.cpucooler.master";
    public static final String PHONE_COOLER_PRO = "com.zalletor.smartcooler.phonecooler.cpucooler.master.pro.noads";
    public static final String PHONE_COOLER_FREE_ADS_PACKAGE = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.noads.pro";
    public static final String VIRUS_PACKAGE = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster";
    public static final String BATTERY_PACKAGE = "com.zalletor.batterysaver.batterydoctor.phonecooler";
    public static final String VOLUME_BOOSTER = "com.zalletor.volume.booster.equalizer";
    public static final String RAM_PACKAGE = "com.zalletor.ramoptimizer.booster";
    public static final String APP_LOCK_PACKAGE = "com.zalletor.phonesecurity.applock";

    /**
     * isAppInstalled decides whether to launch the app or open its store listing.
     */
    public static void onClickApp(Context context, String packageName) {
        if (isAppInstalled(context, packageName))
            openApp(context, packageName);
        else
            callPlayStore(context, packageName);
    }

    /**
     * Looking up the package info throws NameNotFoundException for an absent package, which is
     * mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity, and openApp then returns false.
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void callPlayStore(Context context, String packageName) {
        if (packageName.contains("https://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
        } else {
            try {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                // With no handler for market: links, the same ID is opened as a web URL. This
                // second startActivity is not guarded.
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + packageName)));
            }
        }
    }
}
