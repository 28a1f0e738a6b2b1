/*
 * Checks when the app launches PopupActivity and in which mode, read from the KEY_IS_SCAN_LOCK_APP
 * extra: 1 after the screen is unlocked, 2 on low battery, 3 after the cooler broadcast. Triggers
 * go out as broadcasts on the application, and the main looper is idled so the receivers run
 * before checking. The launched intent is then used to build the popup and check its text. Each
 * test starts with the lock-screen setting on, and the package manager is altered to show how
 * installed apps change the result.
 */
package com.zalletor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.zalletor.wifihotspot.activity.Popup.CoolerService;
import com.zalletor.wifihotspot.activity.Popup.NotifiBatteryService;
import com.zalletor.wifihotspot.activity.Popup.PopupActivity;
import com.zalletor.wifihotspot.utils.AppManager;
import com.zalletor.wifihotspot.utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lockScreenSettingOn() {
        // With the settings cleared no popup appears, so each test turns this setting on first.
        MySetting.putOpenLockscreen(app);
    }

    private void send(Intent intent) {
        // Broadcasts are delivered on the main looper, so idling it runs the receivers before the
        // test checks for a started activity.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent battery(int level) {
        // A scale of 100 makes the level a percent, so battery(25) reads as "Battery is at 25%".
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private Intent nextPopup(int mode) {
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        // -1 is the fallback when the extra is missing, so a popup without a mode fails the check.
        assertEquals(mode, popup.getIntExtra(PopupActivity.KEY_IS_SCAN_LOCK_APP, -1));
        return popup;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering a PackageInfo makes the package manager report the package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void coolerServiceBroadcastAfterAMinuteOpensCoolerPopup() {
        // Creating the service is enough to start its timer; nothing else is sent.
        Robolectric.buildService(CoolerService.class).create();
        // At 59 seconds nothing has fired; one more second reaches the one-minute mark, and the
        // extra idle delivers the broadcast sent then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent popup = nextPopup(3);
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        assertEquals(app.getString(R.string.other_cooler_title), ((TextView) activity.findViewById(R.id.tvScanVirus)).getText().toString());
    }

    @Test
    public void lowBatteryOpensBatteryPopupOnceADay() {
        Robolectric.buildService(NotifiBatteryService.class).create();
        // 50% gives no popup and 25% opens one, while a further low reading of 20% on the same day
        // opens none.
        send(battery(50));
        assertNull(shadowOf(app).getNextStartedActivity());

        send(battery(25));
        Intent popup = nextPopup(2);
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        assertEquals("Battery is at 25%", ((TextView) activity.findViewById(R.id.tvScanVirus)).getText().toString());

        send(battery(20));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void userPresentOpensRamPopupOncePerFiveHours() {
        send(new Intent(Intent.ACTION_USER_PRESENT));
        nextPopup(1);
        // A second unlock right after the first opens nothing, because the clock has not moved.
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noPopupWithListedAppInstalledOrLockScreenSettingOff() {
        // With this app installed, none of the three triggers opens a popup.
        install(AppManager.APP_LOCK_PACKAGE);
        Robolectric.buildService(NotifiBatteryService.class).create();
        send(new Intent(CoolerService.COOLER_SERVICE));
        send(new Intent(Intent.ACTION_USER_PRESENT));
        send(battery(10));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).deletePackage(AppManager.APP_LOCK_PACKAGE);
        // Removing the app and clearing the settings, which also turns the lock-screen setting
        // off, still leaves every trigger silent.
        app.getSharedPreferences("com.zalletor.wifihotspot.SETTINGS", 0).edit().clear().commit();
        send(new Intent(CoolerService.COOLER_SERVICE));
        send(new Intent(Intent.ACTION_USER_PRESENT));
        send(battery(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupButtonOpensStorePageOrInstalledApp() {
        Intent ram = new Intent(app, PopupActivity.class).putExtra(PopupActivity.KEY_IS_SCAN_LOCK_APP, 1);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, ram).setup().get();
        // With the RAM app not installed, the button opens its store page.
        popup.findViewById(R.id.btnScanVirus).performClick();
        assertEquals("market://details?id=" + AppManager.RAM_PACKAGE, shadowOf(popup).getNextStartedActivity().getDataString());

        install(AppManager.RAM_PACKAGE);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = AppManager.RAM_PACKAGE;
        launcher.activityInfo.name = AppManager.RAM_PACKAGE + ".MainActivity";
        // A launcher entry for the package lets the package manager resolve a launch intent for
        // it, so the button now starts the installed app instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppManager.RAM_PACKAGE), launcher);
        popup.findViewById(R.id.btnScanVirus).performClick();
        assertEquals(AppManager.RAM_PACKAGE, shadowOf(popup).getNextStartedActivity().getComponent().getPackageName());
    }
}
