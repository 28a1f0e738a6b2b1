/*
 * Drives MainActivity under Robolectric and checks how it handles the hotspot name and password,
 * the password eye and the change switch, the start button and the back button. Each test builds
 * the screen with start(), acts through its views, then reads the results from MySetting, toasts,
 * dialogs and the activities the screen asks to start. Calling start() a second time builds a
 * fresh activity over the same saved settings, which is how the tests check what survives a
 * restart. The back-button tests rely on the rating dialog MyRate builds, whose view holds the
 * RatingBar as its first child.
 */
package com.zalletor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalletor.wifihotspot.activity.DeviceConnectingActivity;
import com.zalletor.wifihotspot.activity.MainActivity;
import com.zalletor.wifihotspot.utils.AppManager;
import com.zalletor.wifihotspot.utils.Constant;
import com.zalletor.wifihotspot.utils.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Settings are read through the application context, so the assertions see exactly what the
     * activity saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setupActivity carries the activity through create, start and resume, so its layout is
     * inflated and the saved settings are already in the views.
     */
    private MainActivity start() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    private EditText name(MainActivity main) {
        return main.findViewById(R.id.edtNameWifiMain);
    }

    private EditText password(MainActivity main) {
        return main.findViewById(R.id.edtPassWifiMain);
    }

    @Test
    public void typedNameAndPasswordAreSavedWithToastsForBadInput() {
        MainActivity main = start();
        // Typing alone saves the values; no button press is needed before MySetting holds them.
        name(main).setText("Home AP");
        password(main).setText("secret12");
        assertEquals("Home AP", MySetting.getHotspot(context));
        assertEquals("secret12", MySetting.getPassword(context));

        // An empty name and a 5-character password are each refused with a toast, and the values
        // saved earlier stay in place.
        name(main).setText("");
        assertEquals(context.getString(R.string.main_enter_network_name), ShadowToast.getTextOfLatestToast());
        password(main).setText("12345");
        assertEquals(context.getString(R.string.main_enter_password_8_character), ShadowToast.getTextOfLatestToast());
        assertEquals("Home AP", MySetting.getHotspot(context));
        assertEquals("secret12", MySetting.getPassword(context));

        MainActivity restarted = start();
        assertEquals("Home AP", name(restarted).getText().toString());
        assertEquals("secret12", password(restarted).getText().toString());
    }

    @Test
    public void eyeAndChangePasswordSwitchAreRememberedAcrossRestart() {
        MainActivity main = start();
        // After one eye click, the restarted screen masks the password and shows the hide icon; a
        // second click unmasks it and stores true.
        main.findViewById(R.id.imgShowPassMain).performClick();
        ((SwitchCompat) main.findViewById(R.id.swChangePassMain)).setChecked(false);
        // Turning the switch off disables the password field at once, without a restart.
        assertFalse(password(main).isEnabled());

        MainActivity restarted = start();
        EditText pass = password(restarted);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
        assertEquals(R.drawable.ic_hide_eye, shadowOf(((ImageView) restarted.findViewById(R.id.imgShowPassMain)).getDrawable()).getCreatedFromResId());
        SwitchCompat change = restarted.findViewById(R.id.swChangePassMain);
        assertFalse(change.isChecked());
        assertFalse(pass.isEnabled());
        // The disabled field is also drawn at half opacity.
        assertEquals(0.5f, pass.getAlpha(), 0f);

        change.setChecked(true);
        assertTrue(pass.isEnabled());
        restarted.findViewById(R.id.imgShowPassMain).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, pass.getInputType());
        assertTrue(MySetting.isShowPass(context));
    }

    @Test
    public void startWithMobileDataTurnsWifiOffAndOpensDeviceScreen() {
        // The start button branches on the global "mobile_data" setting; with 1, the screen turns
        // Wi-Fi off and moves on to DeviceConnectingActivity.
        Settings.Global.putInt(context.getContentResolver(), "mobile_data", 1);
        MainActivity main = start();
        WifiManager wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on first, so the later false reading shows that the button turned it
        // off.
        wifi.setWifiEnabled(true);
        name(main).setText("Home AP");
        password(main).setText("secret12");
        main.findViewById(R.id.btStartMain).performClick();

        assertFalse(wifi.isWifiEnabled());
        assertEquals(DeviceConnectingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startRefusesShortPasswordAndWithoutDataSendsToDataSettings() {
        // With mobile data at 0, a valid password leads to a dialog rather than to the next
        // screen.
        Settings.Global.putInt(context.getContentResolver(), "mobile_data", 0);
        MainActivity main = start();
        name(main).setText("Home AP");
        password(main).setText("short");
        main.findViewById(R.id.btStartMain).performClick();
        assertEquals(context.getString(R.string.main_enter_password_8_character), ShadowToast.getTextOfLatestToast());
        // The length check runs before the data check, so a short password gives only the toast
        // and no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        password(main).setText("secret12");
        main.findViewById(R.id.btStartMain).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog button's click is handled through a main-looper message, so the looper is
        // idled before looking for the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.settings", settings.getComponent().getPackageName());
        // Only the settings screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOnceRatedAlwaysShowsPromotion() {
        // With the rated flag set, back shows the promotion dialog, whose app-name field must be
        // filled.
        MySetting.putRateApp(context, true);
        MainActivity main = start();
        main.onBackPressed();
        // Idle the main looper so any work queued by back has run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView app = dialog.findViewById(R.id.tvNameRandomGame);
        assertTrue(app.getText().toString(), app.getText().length() > 0);

        // Tapping the promoted entry opens its Play Store page with ACTION_VIEW.
        dialog.findViewById(R.id.lnRandomGame).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.zalletor."));

        // No closes only the dialog; the activity keeps running until Yes is pressed after a
        // second back.
        dialog.findViewById(R.id.btNoCloseApp).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btYesCloseApp).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingFromBackOpensStoreOrFeedbackAndMarksRated() {
        MainActivity main = showRating();
        // Five stars open this app's store page, mark the app rated and finish the activity.
        rate(5);
        assertEquals("market://details?id=" + AppManager.APP_PACKAGE_NAME, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(MySetting.isRateApp(context));
        assertTrue(main.isFinishing());

        // The rated flag is cleared so back can offer the rating dialog again; two stars then open
        // an email to the developer instead of the store.
        MySetting.putRateApp(context, false);
        main = showRating();
        rate(2);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + Constant.EMAIL_DEVELOPER, mail.getDataString());
        assertTrue(MySetting.isRateApp(context));
        assertTrue(main.isFinishing());
    }

    /**
     * Back picks the promotion or the rating dialog at random until the app is rated: answer the
     * promotion with No until the rating dialog comes.
     */
    private MainActivity showRating() {
        MainActivity main = start();
        // Clears the alert dialog left by an earlier showRating in the same test, so the loop
        // waits for a new one.
        ShadowAlertDialog.reset();
        // The promotion is not an AlertDialog while the rating dialog is, so a non-null latest
        // AlertDialog means the rating dialog came; 60 tries bound the loop, so a long run of
        // promotions fails the assertion instead of hanging.
        for (int i = 0; i < 60 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowAlertDialog.getLatestAlertDialog() == null) {
                ShadowDialog.getLatestDialog().findViewById(R.id.btNoCloseApp).performClick();
            }
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        return main;
    }

    private void rate(int stars) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RatingBar bar = findRatingBar(dialog);
        // setRating fires MyRate's change listener, which dismisses the dialog and calls the
        // callback for that star count; for example, 5 calls fiveStars.
        bar.setRating(stars);
        assertFalse(dialog.isShowing());
    }

    private RatingBar findRatingBar(AlertDialog dialog) {
        // MyRate makes the RatingBar the only child of the layout it gives the dialog, so child 0
        // is the bar.
        return (RatingBar) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }
}
