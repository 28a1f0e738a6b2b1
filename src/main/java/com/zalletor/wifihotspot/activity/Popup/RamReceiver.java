/*
 * Broadcast receiver that opens PopupActivity only when none of the six AppManager packages it
 * checks is installed, ICESettings.isPopupRam returns true and MySetting.isOpenLockscreen returns
 * true. ICESettings.putPopupRam runs before the lockscreen check, so it is called even when no
 * activity is started.
 */
package com.zalletor.wifihotspot.activity.Popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalletor.wifihotspot.utils.AppManager;
import com.zalletor.wifihotspot.utils.MySetting;

public class RamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!AppManager.isAppInstalled(context, AppManager.PHONE_COOLER)
                && !AppManager.isAppInstalled(context, AppManager.PHONE_COOLER_PRO)
                && !AppManager.isAppInstalled(context, AppManager.VIRUS_PACKAGE)
                && !AppManager.isAppInstalled(context, AppManager.APP_LOCK_PACKAGE)
                && !AppManager.isAppInstalled(context, AppManager.VOLUME_BOOSTER)
                && !AppManager.isAppInstalled(context, AppManager.BATTERY_PACKAGE)) {
            if (ICESettings.isPopupRam(context)) {
                ICESettings.putPopupRam(context);
                // The extra KEY_IS_SCAN_LOCK_APP carries the value 1 for PopupActivity to read.
                Intent popupIntent = new Intent(context, PopupActivity.class);
                popupIntent.putExtra(PopupActivity.KEY_IS_SCAN_LOCK_APP, 1);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK takes effect only together with NEW_TASK and clears any existing task
                // before the popup is launched.
                popupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (MySetting.isOpenLockscreen(context))
                context.startActivity(popupIntent);
            }
        }
    }
}
