/*
 * Drives the settings activity under Robolectric: the preferences it opens with, the PIN dialog,
 * the preferences held back until a purchase, and the rating prompt counted down across openings.
 * Dialogs are found through ShadowDialog's latest dialog, and results are read back from the
 * default shared preferences the activity writes.
 */
package com.ixnorio.ios.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.billing.BillingResult;
import com.billing.Purchase;
import com.ixnorio.ios.screenlock.util.PinEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingTest {

    private static Setting open() {
        // setup() runs the activity through create, start and resume, so the preference screen and
        // any dialog raised on opening exist on return.
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static boolean enterPin(Setting setting, String pin) {
        CheckBoxPreference pref = setting.pinViewPref;
        pref.setChecked(true);
        // Ticks the PIN preference first, then calls its click listener directly, which opens the
        // PIN dialog.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(pin);
        dialog.findViewById(R.id.btn_ok).performClick();
        // The dialog closes whether the PIN is accepted or refused; whether the tick stays on the
        // preference shows which.
        assertFalse(dialog.isShowing());
        return pref.isChecked();
    }

    @Test
    public void opensWithItsPrefsAndTheHomeButtonLocked() {
        Setting setting = open();
        // Six top-level preferences, the home button override ticked, and no premium on a fresh
        // start.
        assertEquals(6, setting.getPreferenceScreen().getPreferenceCount());
        assertTrue(((CheckBoxPreference) setting.findPreference("override_home_button")).isChecked());
        assertFalse(setting.isPremium);
    }

    @Test
    public void savesAFourDigitPinEncodedAndRefusesOthers() {
        Setting setting = open();
        // Two digits are too few and 12ab is not all digits; both are refused and no password is
        // stored.
        assertFalse(enterPin(setting, "12"));
        assertFalse(enterPin(setting, "12ab"));
        assertNull(Setting.getPassword(setting));
        assertTrue(enterPin(setting, "1234"));
        assertEquals(PinEncoder.encode("1234"), Setting.getPassword(setting));
        // The stored value is the encoding, which does not contain the plain digits.
        assertFalse(PinEncoder.encode("1234").contains("1234"));
    }

    @Test
    public void premiumPrefsStayOffUntilPaid() {
        Setting setting = open();
        CheckBoxPreference pref = setting.sysWallpaperPref;
        // Without premium the click is undone and the premium dialog is shown instead.
        pref.performClick(setting.getPreferenceScreen());
        assertFalse(pref.isChecked());
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        // OK starts the purchase, but the billing helper's flow ends in a failure result, so
        // premium stays off.
        premium.findViewById(R.id.btn_ok).performClick();
        assertFalse(setting.isPremium);

        // Paid, as only a test may set it: the purchase result that the store would hand on.
        setting.purchaseFinishedListener.onPurchaseFinished(new BillingResult(0, "OK"), new Purchase("com.ixnorio.ios.screenlock.prokey", "token"));
        // After a successful purchase result the same click sticks and is saved under
        // use_sys_wallpaper.
        pref.performClick(setting.getPreferenceScreen());
        assertTrue(pref.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("use_sys_wallpaper", false));
    }

    @Test
    public void asksForARatingOnceTheCountRunsOut() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An opening counts later_counts down, here from 1 to 0, without asking.
        prefs.edit().putInt("later_counts", 1).commit();
        open();
        assertEquals(0, prefs.getInt("later_counts", -1));
        // Clears the recorded dialog so the next check sees only one raised by the next opening.
        ShadowDialog.reset();
        // At 0 the next opening shows the rating dialog; cancelling it sets the count back to 5.
        open();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        rate.findViewById(R.id.btn_cancel).performClick();
        assertEquals(5, prefs.getInt("later_counts", -1));
        // Once already_rate is set, a count of 0 no longer brings up the dialog.
        prefs.edit().putBoolean("already_rate", true).putInt("later_counts", 0).commit();
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
