/*
 * Starts or stops the lock service to match the service checkbox after a click.
 */
package com.ixnorio.ios.screenlock;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class ServiceToggleClickListener implements Preference.OnPreferenceClickListener {
    final Setting setting;
    private final CheckBoxPreference preference;

    ServiceToggleClickListener(Setting setting, CheckBoxPreference preference) {
        this.setting = setting;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        // The checkbox has already toggled when this listener runs, so checked means the user just
        // enabled the service.
        if (this.preference.isChecked()) {
            ScreenLockService.start(setting);
        } else {
            ScreenLockService.stop(setting);
        }
        return true;
    }
}
