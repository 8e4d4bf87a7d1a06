/*
 * Opens the system security settings when the system lock flag on Setting is set, and logs the
 * disable event on every click.
 */
package com.ixnorio.ios.screenlock;

import android.content.Intent;
import android.preference.Preference;

import com.util.Analytics;

final class SecuritySettingsClickListener implements Preference.OnPreferenceClickListener {
    final Setting setting;

    SecuritySettingsClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        // A failure to start the settings screen is ignored, so the click is still logged and
        // reported as handled.
        try {
            if (setting.systemLockEnabled) {
                Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                setting.startActivity(intent);
            }
        } catch (Exception e) {
        }
        Analytics.sendEvent("Setting", "disable_system_lock", "label");
        return true;
    }
}
