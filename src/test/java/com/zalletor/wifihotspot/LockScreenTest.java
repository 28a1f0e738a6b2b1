/*
 * Robolectric tests of the lock screen. NotifiBatteryService's screen-off receiver starts it only
 * while the setting is on, and a sticky battery intent chooses between the charge page and the
 * lock page. Further checks cover behaviour after destroy, view recreation and the unlocking
 * slide.
 */
package com.zalletor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.wifihotspot.activity.LockScreen.LockScreenActivity;
import com.zalletor.wifihotspot.activity.Popup.NotifiBatteryService;
import com.zalletor.wifihotspot.utils.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<LockScreenActivity> showWithBattery(int status) {
        // Sent sticky before the activity is built, so the registerReceiver(null, ...) read in
        // onCreate sees it. Level 30 of scale 50 is 60%, and temperature 315 is in tenths of a
        // degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class).setup();
        // Runs work posted during setup before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    private static int segment(LockScreenActivity lock, int id) {
        // Returns the resource id that the ImageView's drawable was created from.
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenOffStartsLockScreenOnlyWhileSettingIsOn() {
        // Only onCreate runs, and it registers both receivers.
        Robolectric.buildService(NotifiBatteryService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The lock-screen setting starts off, so screen-off starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Turned on without recreating the service, because the receiver reads the setting on each
        // broadcast.
        MySetting.putOpenLockscreen(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void chargingShowsChargeScreenWithPercentAndSegments() {
        ActivityController<LockScreenActivity> controller = showWithBattery(BatteryManager.BATTERY_STATUS_CHARGING);
        LockScreenActivity lock = controller.get();
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // A level of 30 out of 50 shows as 60%.
        assertEquals("60%", ((TextView) lock.findViewById(R.id.tvPercentBatterUnlockScreen)).getText().toString());
        assertEquals(R.drawable.a1, segment(lock, R.id.imgProcess_1));
        assertEquals(R.drawable.a4, segment(lock, R.id.imgProcess_4));
        // At 60%, segments 1 and 4 use a-drawables and segment 5 uses a b-drawable.
        assertEquals(R.drawable.b5, segment(lock, R.id.imgProcess_5));

        // Once the lock screen is gone, its 5 s clock loop no longer writes to the dead views.
        TextView time = lock.findViewById(R.id.tvTimeUnlockScreen);
        controller.pause().stop().destroy();
        // Cleared after destroy; if the loop still ran, 5 s on the clock would write a time back
        // into it.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", time.getText().toString());
    }

    @Test
    public void notChargingShowsLockScreenAndSlidingUnlocks() {
        LockScreenActivity lock = showWithBattery(BatteryManager.BATTERY_STATUS_DISCHARGING).get();
        // The charge page's view is absent, so the lock page is the one showing.
        assertNull(lock.findViewById(R.id.tvPercentBatterUnlockScreen));
        TextView info = lock.findViewById(R.id.tvInforLockScreen);
        // A temperature of 315 tenths of a degree shows as 31.
        assertEquals("Temperature: 31\u00B0C ", info.getText().toString());
        assertTrue(((TextView) lock.findViewById(R.id.tvTimeLockScreen)).getText().toString().matches("\\d\\d:\\d\\d"));

        // Recreating the page's view (detach, then attach) keeps one battery receiver, not two.
        FragmentManager fragments = lock.getSupportFragmentManager();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds page 1.
        Fragment page = fragments.findFragmentByTag("android:switcher:" + R.id.vpLockScreen + ":1");
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        // Detaching and then attaching destroys and recreates the page's view; the receiver count
        // must come back unchanged.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());

        ViewPager pager = lock.findViewById(R.id.vpLockScreen);
        // The pager opens on page 1; selecting page 0 fires onPageSelected, which finishes the
        // activity.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(lock.isFinishing());
        pager.setCurrentItem(0);
        assertTrue(lock.isFinishing());
    }
}
