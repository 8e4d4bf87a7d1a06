/*
 * Reacts to the PIN-view checkbox. When it is now checked, the PIN dialog opens so a PIN can be
 * entered; otherwise only a disable event is logged.
 */
package com.ixnorio.ios.screenlock;

import android.preference.Preference;

import com.util.Analytics;

final class PinViewClickListener implements Preference.OnPreferenceClickListener {
    final Setting setting;

    PinViewClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        // Reads the setting's pinViewPref field rather than the clicked argument.
        if (this.setting.pinViewPref.isChecked()) {
            setting.showPinDialog();
            Analytics.sendEvent("Setting", "enable_pin_view", "label");
            return true;
        }
        Analytics.sendEvent("Setting", "disable_pin_view", "label");
        return true;
    }
}
