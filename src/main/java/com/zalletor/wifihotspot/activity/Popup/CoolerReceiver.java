/*
 * Reacts to a broadcast by opening the cooler variant of PopupActivity, at most once per
 * 18,000,000 ms (five hours) as tracked by ICESettings.isPopupCooler. Nothing opens when any of
 * five listed packages is installed, and the activity starts only when MySetting.isOpenLockscreen
 * allows.
 */
package com.zalletor.wifihotspot.activity.Popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalletor.wifihotspot.utils.AppManager;
import com.zalletor.wifihotspot.utils.MySetting;

public class CoolerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppManager.isAppInstalled(context, "com.zalletor.ramoptimizer.booster")
                && !AppManager.isAppInstalled(context, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster")
                && !AppManager.isAppInstalled(context, "com.zalletor.batterysaver.batterydoctor.phonecooler")
                && !AppManager.isAppInstalled(context, "com.zalletor.volume.booster.equalizer")
                && !AppManager.isAppInstalled(context, "com.zalletor.phonesecurity.applock")) {

            if (ICESettings.isPopupCooler(context)) {
                // Both timestamps are written before the lockscreen check, so the five-hour wait
                // restarts even when the launch is blocked. Writing the screen timestamp also
                // holds back CoolerService's periodic broadcast.
                ICESettings.putPopupCooler(context);
                ICESettings.putPopupScreen30(context);
                Intent i = new Intent();
                i.setClassName("com.zalletor.wifihotspot", "com.zalletor.wifihotspot.activity.Popup.PopupActivity");
                // Value 3 selects the cooler icon, texts and button target in PopupActivity.
                i.putExtra(PopupActivity.KEY_IS_SCAN_LOCK_APP, 3);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (MySetting.isOpenLockscreen(context)) {
                    context.startActivity(i);
                }
            }
        }

    }


}
