/*
 * Tests the hotspot client scan against a temporary ARP file. ARP_TABLE is a public static,
 * pointed at the file in each test and reset afterwards. One test drives the device screen, its
 * client list screen and the stop button; the other calls getClientList directly. Loopback
 * addresses let the reachability checks succeed without a real network.
 */
package com.zalletor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalletor.wifihotspot.activity.DeviceConnectingActivity;
import com.zalletor.wifihotspot.activity.ListDeviceConnnectedActivity;
import com.zalletor.wifihotspot.controller.FinishScanListener;
import com.zalletor.wifihotspot.controller.WifiApManager;
import com.zalletor.wifihotspot.model.ClientScanResult;
import com.zalletor.wifihotspot.utils.MySetting;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest {
    /**
     * The header splits into nine tokens, and its fourth token, type, fails the MAC pattern, so
     * the scan skips this row.
     */
    private static final String HEADER = "IP address       HW type     Flags       HW address            Mask     Device\n";
    /**
     * Columns are IP, HW type, flags, MAC, mask and device; the scan reads tokens 0, 3 and 5.
     */
    private static final String PHONE = "127.0.0.2        0x1         0x2         aa:bb:cc:00:00:02     *        ap0\n";
    private static final String LAPTOP = "127.0.0.3        0x1         0x2         aa:bb:cc:00:00:03     *        wlan0\n";
    /**
     * The all-zero MAC is rejected, so this row never becomes a client.
     */
    private static final String INCOMPLETE = "127.0.0.4        0x1         0x0         00:00:00:00:00:00     *        ap0\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreArpTable() {
        // The static outlives the test within the same JVM, so it is reset to the real path.
        WifiApManager.ARP_TABLE = "/proc/net/arp";
    }

    private void arpTable(String rows) throws Exception {
        File arp = folder.newFile();
        Files.write(arp.toPath(), rows.getBytes("UTF-8"));
        WifiApManager.ARP_TABLE = arp.getPath();
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        // Polls up to 300 × 10 ms = 3 s, idling the main looper each time so the posted scan
        // result is delivered.
        for (int i = 0; i < 300 && !view.getText().toString().equals(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void scanCountsClientsListsThemAndStopTurnsWifiBackOn() throws Exception {
        arpTable(HEADER + PHONE + LAPTOP + INCOMPLETE);
        MySetting.setHotspot(context, "Home AP");
        MySetting.setPassword(context, "secret12");
        DeviceConnectingActivity device = Robolectric.setupActivity(DeviceConnectingActivity.class);
        assertEquals("Home AP", ((TextView) device.findViewById(R.id.tvHotspotDevice)).getText().toString());
        assertEquals("Password: secret12", ((TextView) device.findViewById(R.id.tvPassDevice)).getText().toString());
        TextView count = device.findViewById(R.id.tvNumberConnectDevice);
        // No scan has finished yet, so the count starts at zero.
        assertEquals("0 devices connected", count.getText().toString());

        // Advances the main looper's clock by 2 s so that delayed work due within that window
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The count is two because the INCOMPLETE row is dropped.
        waitFor(count, "2 devices connected");

        device.findViewById(R.id.lnConnectDevice).performClick();
        Intent listIntent = shadowOf(device).getNextStartedActivity();
        // Built from the intent the device screen started, so the list screen receives the scanned
        // clients.
        ListDeviceConnnectedActivity list = Robolectric.buildActivity(ListDeviceConnnectedActivity.class, listIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 devices", ((TextView) list.findViewById(R.id.tvNumberDeviceListDevice)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rvListDevice);
        assertEquals(2, rows.getChildCount());
        // Rows keep the order of the ARP file.
        assertRow(rows.getChildAt(0), "127.0.0.2", "aa:bb:cc:00:00:02", "ap0");
        assertRow(rows.getChildAt(1), "127.0.0.3", "aa:bb:cc:00:00:03", "wlan0");

        WifiManager wifi = (WifiManager) device.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so the later assertion shows the stop button turning it
        // back on.
        wifi.setWifiEnabled(false);
        device.findViewById(R.id.btStopDevice).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(device.isFinishing());
    }

    private static void assertRow(View row, String ip, String mac, String device) {
        assertEquals(ip, ((TextView) row.findViewById(R.id.tvIPListDevice)).getText().toString());
        assertEquals(mac, ((TextView) row.findViewById(R.id.tvMACListDevice)).getText().toString());
        assertEquals(device, ((TextView) row.findViewById(R.id.tvNameDevice)).getText().toString());
    }

    @Test
    public void scanSkipsHeaderAndIncompleteRowsAndCanKeepOnlyReachables() throws Exception {
        // An address on an interface that does not exist cannot be reached, and asks no network.
        String unreachable = "fe80::1%nosuchif0  0x1  0x2  aa:bb:cc:00:00:09  *  ap0\n";
        // Skipped rows are the header, the all-zero MAC row, and the three-token row, which is
        // under the six-column minimum.
        arpTable(HEADER + INCOMPLETE + "127.0.0.5  0x1  0x0\n" + PHONE + unreachable);

        List<ClientScanResult> all = scan(false);
        // PHONE and the unreachable row remain; reachability is recorded but does not filter when
        // the flag is false.
        assertEquals(2, all.size());
        assertEquals("127.0.0.2", all.get(0).getIpAddr());
        assertTrue(all.get(0).isReachable());
        assertFalse(all.get(1).isReachable());

        List<ClientScanResult> reachable = scan(true);
        // With onlyReachables set, only PHONE's loopback address is kept.
        assertEquals(1, reachable.size());
        assertEquals("aa:bb:cc:00:00:02", reachable.get(0).getHWAddr());
    }

    private List<ClientScanResult> scan(boolean onlyReachables) throws InterruptedException {
        // Filled by the callback, which runs on the main looper.
        final List<List<ClientScanResult>> result = new ArrayList<>();
        new WifiApManager(context).getClientList(onlyReachables, new FinishScanListener() {
            @Override
            public void onFinishScan(ArrayList<ClientScanResult> clients) {
                result.add(clients);
            }
        });
        // Polls up to 3 s; if no callback arrives, get(0) throws and the test fails.
        for (int i = 0; i < 300 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get(0);
    }
}
