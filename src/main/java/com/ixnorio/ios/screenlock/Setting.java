/*
 * The settings screen, the app's launcher activity: it turns the lock service on and off, sets
 * the PIN, picks the wallpaper and sells the premium upgrade that the system-wallpaper and
 * notification prefs need. On start it counts down to asking for a rating.
 */
package com.ixnorio.ios.screenlock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import com.billing.BillingHelper;
import com.billing.Purchase;
import com.ixnorio.ios.screenlock.dialog.CustomDialog;
import com.ixnorio.ios.screenlock.util.WallpaperStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Most of the preference clicks are handled by small listener classes that get this activity and
 * reach back into its package-private fields and methods. Billing setup starts in onCreate.
 */
@SuppressWarnings("deprecation")
public class Setting extends PreferenceActivity {
    /**
     * verifyPurchase compares a purchase's SKU with this key.
     */
    private static final String PRO_KEY = "com.ixnorio.ios.screenlock.prokey";
    /**
     * Is static, so the last stored token is shared by every Setting instance in the process.
     */
    static String purchaseToken;

    CheckBoxPreference pinViewPref;
    CheckBoxPreference sysWallpaperPref;
    private CheckBoxPreference notificationPref;
    /**
     * Is true when the system keyguard is secured by a PIN, pattern or password, as
     * KeyguardManager.isKeyguardSecure reports. It picks the summary text below.
     */
    boolean systemLockEnabled;
    /**
     * updateUi reads this flag; this class never sets it itself.
     */
    boolean isPremium;
    private boolean billingSupported;
    BillingHelper billingHelper;
    InventoryListener inventoryListener;
    PurchaseFinishedListener purchaseFinishedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        addPreferencesFromResource(R.xml.settings);
        CheckBoxPreference servicePref = (CheckBoxPreference) findPreference("enable_service");
        servicePref.setOnPreferenceClickListener(new ServiceToggleClickListener(this, servicePref));
        this.pinViewPref = (CheckBoxPreference) findPreference("enable_pin");
        this.pinViewPref.setOnPreferenceClickListener(new PinViewClickListener(this));
        // Is read once in onCreate, so a change made in the system settings shows only when the
        // activity is created again.
        this.systemLockEnabled = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
        findPreference("system_lock").setSummary(this.systemLockEnabled ? R.string.pref_system_lock_on : R.string.pref_system_lock_off);
        findPreference("system_lock").setOnPreferenceClickListener(new SecuritySettingsClickListener(this));
        this.sysWallpaperPref = (CheckBoxPreference) findPreference("use_sys_wallpaper");
        this.sysWallpaperPref.setOnPreferenceClickListener(new SysWallpaperPrefClickListener(this));
        this.notificationPref = (CheckBoxPreference) findPreference("enable_notification");
        this.notificationPref.setOnPreferenceClickListener(new NotificationPrefClickListener(this, this.notificationPref));
        findViewById(R.id.ios_wallpaper).setOnClickListener(new IosWallpaperClickListener(this));
        findViewById(R.id.pick_wallpaper).setOnClickListener(new WallpaperPickClickListener(this));

        // The service is started again on every launch while its pref is checked; a second start
        // only reaches onStartCommand of the running service.
        if (servicePref.isChecked()) {
            ScreenLockService.start(this);
        }
        // The listeners exist before startSetup, so the setup callback can already use them.
        this.inventoryListener = new InventoryListener(this);
        this.purchaseFinishedListener = new PurchaseFinishedListener(this);
        this.billingHelper = new BillingHelper(this);
        this.billingHelper.startSetup(new BillingSetupListener(this));
        showRateDialog();
    }

    /** Asks for a rating once later_counts has counted down to 0, unless already rated. */
    private void showRateDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the count before the rated check, with a default of 5 for a fresh install.
        int laterCounts = prefs.getInt("later_counts", 5);
        if (prefs.getBoolean("already_rate", false)) {
            return;
        }
        // From the default, launches one to five write 4, 3, 2, 1 and 0. The sixth launch reads 0
        // and shows the dialog, and it keeps showing on later launches until already_rate is set.
        if (laterCounts > 0) {
            prefs.edit().putInt("later_counts", laterCounts - 1).commit();
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleText(R.string.rate_title).setMessage(R.string.rate_message)
                .setOkButton(R.string.rate, new RateClickListener(this, dialog))
                .setCancelButton(new LaterClickListener(this, dialog));
        dialog.show();
    }

    final void showPinDialog() {
        CustomDialog dialog = new CustomDialog(this);
        EditText pinInput = new EditText(this);
        // Asks for a numeric keyboard and hides the digits as they are typed.
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        dialog.setTitleText(R.string.pin_title)
                .setOkButton(R.string.ok, new PinSetClickListener(this, pinInput, dialog))
                .setCancelButton(new DismissClickListener(this, dialog));
        dialog.setCustomView(pinInput);
        dialog.show();
    }

    final void showPremiumDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleText(R.string.premium_title).setMessage(R.string.premium_message)
                .setOkButton(R.string.buy, new PurchaseClickListener(this, dialog))
                .setCancelButton(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /** Turns the premium prefs off while the upgrade is not bought. */
    final void updateUi() {
        // Only ever unchecks the premium prefs; it never checks them back on, even for premium
        // users.
        if (!this.isPremium) {
            this.sysWallpaperPref.setChecked(false);
            this.notificationPref.setChecked(false);
        }
    }

    final void savePassword(String encodedPin) {
        // Stores the string exactly as given, so callers must pass the encoding, which is what
        // ScreenLockActivity compares against.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("password", encodedPin).commit();
    }

    /** The encoded PIN while the PIN pref is on, else null. */
    static String getPassword(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Gives null while the PIN pref is off, even if a password was saved before, so turning
        // the pref off turns the PIN check off too.
        return prefs.getBoolean("enable_pin", false) ? prefs.getString("password", null) : null;
    }

    /** Undoes the PIN pref after a failed entry. */
    static void uncheckPinPref(Setting setting) {
        setting.pinViewPref.setChecked(false);
    }

    static boolean verifyPurchase(Purchase purchase) {
        // Only the SKU is compared; no other field of the purchase is looked at.
        return PRO_KEY.equals(purchase.getSku());
    }

    static void storePurchaseToken(String token) {
        purchaseToken = token;
    }

    static void savePremiumState(Setting setting, boolean premium) {
        // commit() writes at once, so access$1900 sees the new value straight after.
        PreferenceManager.getDefaultSharedPreferences(setting).edit().putBoolean("premium", premium).commit();
    }

    /** Keeps whether in-app billing is supported. */
    static void access$1600(Setting setting, boolean supported) {
        setting.billingSupported = supported;
    }

    static boolean access$2100(Setting setting) {
        return setting.billingSupported;
    }

    /** The saved premium state. */
    static boolean access$1900(Setting setting) {
        return PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("premium", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the result first; if it handles the result, the wallpaper copy
        // below is skipped.
        if (this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is treated as a picked image, whose content is copied over the lock
        // screen's wallpaper file.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(new File(WallpaperStorage.getWallpaperDir(), ScreenLockActivity.WALLPAPER_FILE));
                byte[] buffer = new byte[8192];
                // read gives -1 at the end of the stream, which ends the loop. Each chunk is at
                // most 8192 bytes, and only the n bytes just read are written.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (Exception e) {
            }
        }
    }
}
