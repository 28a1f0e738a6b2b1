/*
 * Robolectric tests of app launch. The splash starts two services and opens the main screen after
 * a fixed delay, and first-launch defaults are written once. The remote country list and the
 * fetched country code decide ad priority. The country request is answered by a one-shot HTTP
 * server on the configured proxy port.
 */
package com.zalletor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalletor.wifihotspot.activity.MainActivity;
import com.zalletor.wifihotspot.activity.Popup.CoolerService;
import com.zalletor.wifihotspot.activity.Popup.NotifiBatteryService;
import com.zalletor.wifihotspot.activity.SflashScreenActivity;
import com.zalletor.wifihotspot.utils.Helper;
import com.zalletor.wifihotspot.utils.MySetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearRemoteConfig() {
        // The Remote Config instance outlives each test, so defaults set by one test are cleared
        // here.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
    }

    @Test
    public void launcherOpensMainScreen() {
        SflashScreenActivity splash = Robolectric.setupActivity(SflashScreenActivity.class);
        // The ad stand-ins never fill, so the banner slot stays hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.lnBanner).getVisibility());
        // Services are popped in start order: CoolerService first, then NotifiBatteryService.
        assertEquals(CoolerService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(NotifiBatteryService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());

        // Nothing starts by 3900 ms and MainActivity starts by 4000 ms, which pins the delay
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    @Test
    public void firstLaunchStoresDefaultsOnce() throws Exception {
        assertFalse(MySetting.isOpenLockscreen(context));
        // No battery stamp exists before launch, so this reads false; after launch the fresh stamp
        // makes it true.
        assertFalse(MySetting.isNotificationBattery(context));
        Robolectric.setupActivity(SflashScreenActivity.class);
        assertTrue(MySetting.isOpenLockscreen(context));
        assertTrue(MySetting.isNotificationBattery(context));
        assertFalse(MySetting.isOpenFirst(context));

        long stamp = batteryStamp();
        // The pause makes any stamp rewritten by the second launch differ from the first one.
        Thread.sleep(5);
        Robolectric.setupActivity(SflashScreenActivity.class);
        assertEquals(stamp, batteryStamp());
    }

    @Test
    public void storedCountryCodeInRemoteListPutsFacebookFirst() throws Exception {
        // This default is what the splash reads for the list and copies into MySetting, as the
        // next assertion checks.
        FirebaseRemoteConfig.getInstance().setDefaults(
                Collections.<String, Object>singletonMap("list_country_code", "VN,IN"));
        launchSplashAnswering("IN");
        assertEquals("VN,IN", MySetting.getListCountryCode(context));
        assertTrue(Helper.isPriorityFacebook(context));

        // FR is not in VN,IN, and this second launch overwrites the stored IN.
        launchSplashAnswering("FR");
        assertFalse(Helper.isPriorityFacebook(context));
    }

    private long batteryStamp() {
        // Reads ICESettings' preference file and key directly, so both names must match the ones
        // it writes.
        return context.getSharedPreferences("com.ipsum.lorem.screen.ICE.SETTINGS", Context.MODE_PRIVATE)
                .getLong("KEY_NOTIFICATION_BATTERY", 0);
    }

    /**
     * Answers the country-code request at the local proxy the tests use, then waits until the
     * app has stored the code.
     */
    private void launchSplashAnswering(String countryCode) throws Exception {
        // HttpURLConnection sends requests to the proxy named by the http.proxy properties, so the
        // server listens on that port.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        String requestLine;
        // The socket is bound to loopback with a backlog of 1 before the splash launches, so the
        // request cannot arrive before the socket listens.
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept gives up with an exception after 10 s if the app never sends its request.
            server.setSoTimeout(10000);
            Robolectric.setupActivity(SflashScreenActivity.class);
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                requestLine = in.readLine();
                while (!in.readLine().isEmpty()) {
                }
                String body = "{\"status\":\"success\",\"countryCode\":\"" + countryCode + "\"}";
                // The body is ASCII, so its char length equals the byte count sent as
                // Content-Length.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                        + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
            }
        }
        // A request sent through a proxy carries the absolute URL in its request line.
        assertEquals("GET http://ip-api.com/json HTTP/1.1", requestLine);
        // The code is stored on the app's background thread after the response arrives; polling
        // allows up to 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && !MySetting.getCountryCode(context).equals(countryCode); i++) {
            Thread.sleep(10);
        }
        assertEquals(countryCode, MySetting.getCountryCode(context));
    }
}
