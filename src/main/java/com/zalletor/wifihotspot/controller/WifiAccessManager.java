/*
 * Static helpers for the device hotspot. setWifiApState first adjusts station Wi-Fi, then finds
 * WifiManager's setWifiApEnabled method by reflection and calls it. getWifiApConfiguration builds
 * a WPA2-style WifiConfiguration whose SSID format depends on the API level.
 */
package com.zalletor.wifihotspot.controller;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class WifiAccessManager {

    /**
     * Returns false in every case, so callers cannot tell from the result whether the call
     * succeeded.
     */
    public static boolean setWifiApState(Context context, boolean enabled, String SSID, String PASS) {
        final WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Enabling the hotspot turns station Wi-Fi off. Disabling it turns Wi-Fi back on, but only
        // if Wi-Fi is currently off.
        if (enabled) {
            wifimanager.setWifiEnabled(!enabled);
        } else if (!wifimanager.isWifiEnabled()) {
            wifimanager.setWifiEnabled(!enabled);
        }

        // The method is found by name among the declared methods, and the loop stops at the first
        // match.
        Method[] wmMethods = wifimanager.getClass().getDeclaredMethods();

        for (Method method : wmMethods) {
            if (method.getName().equals("setWifiApEnabled")) {
                WifiConfiguration netConfig = new WifiConfiguration();
                // The security fields are filled only if SSID or PASS is non-empty; if both are
                // empty, a blank configuration is passed. A null SSID throws here before any
                // check.
                if (!SSID.isEmpty() || !PASS.isEmpty()) {
                    netConfig.SSID = SSID;
                    netConfig.preSharedKey = PASS;
                    netConfig.hiddenSSID = false;
                    netConfig.status = WifiConfiguration.Status.ENABLED;
                    netConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    netConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    netConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    netConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    netConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                }
                // Any failure from invoke, such as a missing permission or an access error, is
                // caught and dropped silently.
                try {
                    method.invoke(wifimanager, netConfig, enabled);
                    Log.e("ContentValues", "set hotspot enable method");
                } catch (Exception e) {
                }
                break;
            }
        }
        return false;
    }

    public static WifiConfiguration getWifiApConfiguration(String name, String pass) {
        WifiConfiguration conf = new WifiConfiguration();

        // On API 21 and later the name is stored as given; below that it is wrapped in double
        // quotes, so "Net" becomes "\"Net\"".
        if (Build.VERSION.SDK_INT >= 21) {
            conf.SSID = name;
        } else {
            conf.SSID = "\"" + name + "\"";
        }
        conf.preSharedKey = pass;
        conf.hiddenSSID = false;
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        try {
            // 4 is the hidden WPA2_PSK key management value
            conf.allowedKeyManagement.set(4);
        } catch (Exception e) {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        // CCMP is the only pairwise and group cipher set, so together with RSN this configuration
        // uses AES-based WPA2.
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        return conf;
    }
}
