/*
 * Validates and stores the 4-character lock PIN typed into the dialog. An entry that is the wrong
 * length or not numeric shows an error toast and may clear the PIN preference. A valid one is
 * encoded with PinEncoder and saved through Setting.savePassword. The dialog is dismissed in every
 * case.
 */
package com.ixnorio.ios.screenlock;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorio.ios.screenlock.dialog.CustomDialog;
import com.ixnorio.ios.screenlock.util.PinEncoder;
import com.util.Analytics;

final class PinSetClickListener implements View.OnClickListener {
    final Setting setting;
    private final EditText pinInput;
    private final CustomDialog dialog;

    PinSetClickListener(Setting setting, EditText pinInput, CustomDialog dialog) {
        this.setting = setting;
        this.pinInput = pinInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String pin = this.pinInput.getText().toString();
        // Empty text also fails the length test, so for example "123" or "12345" both show the
        // not-enough toast.
        if ((pin.equals("")) || (pin.length() != 4)) {
            Toast.makeText(setting, R.string.input_not_enough, Toast.LENGTH_SHORT).show();
            // With no saved password the PIN checkbox is unchecked, and an existing password
            // leaves it checked.
            if (Setting.getPassword(setting) == null) {
                Setting.uncheckPinPref(setting);
            }
        } else {
            try {
                // Only numeric PINs are accepted.
                Integer.parseInt(pin.trim());
                // parseInt only validates; the trimmed text itself, leading zeros included (for
                // example "0042"), is what gets encoded.
                String encodedPin = PinEncoder.encode(pin.trim());
                setting.savePassword(encodedPin);
                Toast.makeText(setting, R.string.input_success, Toast.LENGTH_SHORT).show();
                Analytics.sendEvent("Setting", "set_pwd_success", "label");
            } catch (Exception e) {
                // A parse failure, or any exception from encoding or saving, lands here and
                // unchecks the preference even when a password was saved earlier.
                Toast.makeText(setting, R.string.input_wrong, Toast.LENGTH_SHORT).show();
                Setting.uncheckPinPref(setting);
            }
        }
        this.dialog.dismiss();
    }
}
