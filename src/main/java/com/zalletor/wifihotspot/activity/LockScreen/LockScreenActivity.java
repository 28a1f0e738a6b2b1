package com.zalletor.wifihotspot.activity.LockScreen;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.activity.ChargeScreen.ChargeScreenFragment;

/**
 * Shown over the keyguard when the screen goes off: an empty page 0 and, on page 1, the charge
 * screen while charging or full, else the lock screen. Sliding to page 0 unlocks, that is,
 * finishes it.
 */
public class LockScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);

        // The battery broadcast is sticky, so registering no receiver returns the current status.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

        ViewPager pager = (ViewPager) findViewById(R.id.vpLockScreen);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new Fragment();
                }
                return isCharging ? new ChargeScreenFragment() : new LockScreeenFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
    }
}
