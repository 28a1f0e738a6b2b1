/*
 * Registers two receivers in onCreate and removes both in onDestroy. Battery changes go to
 * NotifiBatteryReceiver, and screen-off starts LockScreenActivity when the lock-screen setting is
 * on.
 */
package com.zalletor.wifihotspot.activity.Popup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalletor.wifihotspot.activity.LockScreen.LockScreenActivity;
import com.zalletor.wifihotspot.utils.MySetting;

/**
 * Keeps the receivers that only code can register: battery changes for the battery popup, and
 * screen-off for the lock screen. Both live as long as the service. It is not bindable.
 */
public class NotifiBatteryService extends Service {
    /**
     * Both fields hold the exact instances registered in onCreate, because unregisterReceiver
     * needs the same object.
     */
    BroadcastReceiver batteryReceiver;
    BroadcastReceiver screenOffReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        batteryReceiver = new NotifiBatteryReceiver();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The setting is read on each broadcast, so turning it on takes effect without
                // restarting the service.
                if (MySetting.isOpenLockscreen(context)) {
                    Intent i = new Intent(context, LockScreenActivity.class);
                    // The receiving context is not an Activity, so starting an activity from it
                    // needs a new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        };
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering both here means neither receiver stays registered after the service is
        // gone.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(screenOffReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
