/*
 * Runs a repeating timer that sends the COOLER_SERVICE broadcast once a minute, but only while
 * ICESettings.isPopupScreen30 reports that more than five hours have passed since the screen
 * timestamp was last written. A receiver for ACTION_SCREEN_ON writes that timestamp on each
 * screen-on, so every screen-on pushes the next broadcast back by five hours. With no stored
 * timestamp, the first tick already broadcasts. onDestroy unregisters the receiver and removes the
 * pending callback.
 */
package com.zalletor.wifihotspot.activity.Popup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class CoolerService extends Service {
    public static final String COOLER_SERVICE = "com.zalletor.wifihotspot.cooler_service";
    BroadcastReceiver broadcastReceiver;
    IntentFilter filter;
    Handler handlerScreenOn;
    Runnable runnableScreenOn;
    private static final long TIMER = 60 * 1000l;

    @Override
    public void onCreate() {
        super.onCreate();
        handlerScreenOn = new Handler();
        runnableScreenOn = new Runnable() {
            @Override
            public void run() {
                if (ICESettings.isPopupScreen30(CoolerService.this)) {
                    sendBroadcast(new Intent(COOLER_SERVICE));
                }

                // The runnable re-posts itself, so the check repeats every 60 seconds until
                // onDestroy removes it.
                handlerScreenOn.postDelayed(this, TIMER);
            }
        };

        handlerScreenOn.postDelayed(runnableScreenOn, TIMER);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ICESettings.putPopupScreen30(context);
            }
        };
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // The receiver is registered here in code because ACTION_SCREEN_ON is delivered only to
        // receivers registered at runtime. Its lifetime is tied to this service.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (handlerScreenOn != null) {
            handlerScreenOn.removeCallbacks(runnableScreenOn);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
