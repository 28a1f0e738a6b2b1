/*
 * Converts a battery broadcast into a percentage. When the level is 30 or below, it opens the
 * battery variant of PopupActivity with that level. Nothing opens when
 * MySetting.isNotificationBattery returns true or any of four listed packages is installed. The
 * launch happens only when MySetting.isOpenLockscreen allows.
 */
package com.zalletor.wifihotspot.activity.Popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zalletor.wifihotspot.utils.AppManager;
import com.zalletor.wifihotspot.utils.MySetting;

public class NotifiBatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int level = -1;
        // Missing extras give -1, and a zero scale would divide by zero, so in both cases level
        // stays -1 and no popup follows. Example: raw 45 on scale 150 gives 4500 / 150 = 30, which
        // qualifies.
        if (rawLevel >= 0 && scale > 0) {
            level = (rawLevel * 100) / scale;
        }

        if (!MySetting.isNotificationBattery(context)) {
            if (level >= 0 && level <= 30) {

                if (!AppManager.isAppInstalled(context, "com.zalletor.smartcooler.phonecooler.cpucooler.master")
                        && !AppManager.isAppInstalled(context, "com.zalletor.ramoptimizer.booster")
                        && !AppManager.isAppInstalled(context, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster")
                        && !AppManager.isAppInstalled(context, "com.zalletor.phonesecurity.applock")) {

                    // The setting is written before the lockscreen check, so it is recorded even
                    // when the activity is not started.
                    MySetting.putNotificationBattery(context);
                    Intent i = new Intent(context, PopupActivity.class);
                    i.putExtra(PopupActivity.KEY_IS_SCAN_LOCK_APP, 2);
                    i.putExtra(PopupActivity.KEY_BATTERY, level);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (MySetting.isOpenLockscreen(context)) {
                        context.startActivity(i);
                    }
                }
            }
        }
    }

}
