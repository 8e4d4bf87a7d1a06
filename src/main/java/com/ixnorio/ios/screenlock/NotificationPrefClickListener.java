/*
 * Guards the notification checkbox in settings. Turning it on is kept only when the user is
 * premium and Setting.access$1900 returns true; otherwise the premium dialog is shown and both the
 * box and its stored preference are reset to off.
 */
package com.ixnorio.ios.screenlock;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.util.Analytics;

final class NotificationPrefClickListener implements Preference.OnPreferenceClickListener {
    final Setting setting;
    private final CheckBoxPreference preference;

    NotificationPrefClickListener(Setting setting, CheckBoxPreference preference) {
        this.setting = setting;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        // The checkbox has already toggled when this listener runs, so checked means the user just
        // turned it on.
        if (this.preference.isChecked()) {
            if ((!setting.isPremium) || (!Setting.access$1900(setting))) {
                setting.showPremiumDialog();
                this.preference.setChecked(false);
                PreferenceManager.getDefaultSharedPreferences(setting).edit().putBoolean("enable_notification", false).commit();
                // The enable event is sent only when the enable is refused, and an allowed enable
                // sends no event.
                Analytics.sendEvent("Setting", "enable_notification", "label");
            }
        } else {
            Analytics.sendEvent("Setting", "disable_enable_notification", "label");
        }
        return true;
    }
}
