package com.zalletor.wifihotspot.controller;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.zalletor.wifihotspot.model.ClientScanResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Reads the access point's state and finds its clients in the ARP table.
 */
public class WifiApManager {

    /**
     * The ARP table that the client scan reads.
     */
    public static String ARP_TABLE = "/proc/net/arp";
    private static final int REACHABLE_TIMEOUT = 300;

    private final WifiManager wifiManager;

    public WifiApManager(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * getWifiApState is reached only by reflection. Some versions answer 10 to 14 for the same
     * states, hence the shift; a failed call counts as WIFI_AP_STATE_FAILED.
     */
    public WIFI_AP_STATE getWifiApState() {
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            int state = (Integer) method.invoke(wifiManager);
            if (state >= 10) {
                state -= 10;
            }
            return WIFI_AP_STATE.values()[state];
        } catch (Exception e) {
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    /**
     * Reads the ARP table off the main thread: one client per row with a real hardware address,
     * checked for reachability, and hands the list to the listener on the main thread.
     */
    public void getClientList(final boolean onlyReachables, final FinishScanListener finishListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ClientScanResult> result = new ArrayList<>();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(ARP_TABLE));
                    String line;
                    while ((line = br.readLine()) != null) {
                        String[] splitted = line.trim().split(" +");
                        if (splitted.length < 6) {
                            continue;
                        }
                        String mac = splitted[3];
                        if (!mac.matches("..:..:..:..:..:..") || mac.equals("00:00:00:00:00:00")) {
                            continue;
                        }
                        boolean isReachable;
                        try {
                            isReachable = InetAddress.getByName(splitted[0]).isReachable(REACHABLE_TIMEOUT);
                        } catch (Exception e) {
                            isReachable = false;
                        }
                        if (!onlyReachables || isReachable) {
                            ClientScanResult client = new ClientScanResult();
                            client.setIpAddr(splitted[0]);
                            client.setHWAddr(mac);
                            client.setDevice(splitted[5]);
                            client.setReachable(isReachable);
                            result.add(client);
                        }
                    }
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishListener.onFinishScan(result);
                    }
                });
            }
        }).start();
    }
}
