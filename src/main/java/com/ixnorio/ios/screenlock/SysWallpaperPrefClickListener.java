/*
 * Guards the use-system-wallpaper checkbox. Enabling it without premium and a true
 * Setting.access$1900 shows the premium dialog and resets both the checkbox and use_sys_wallpaper
 * to off.
 */
package com.ixnorio.ios.screenlock;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.util.Analytics;

final class SysWallpaperPrefClickListener implements Preference.OnPreferenceClickListener {
    final Setting setting;

    SysWallpaperPrefClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked) {
        if (setting.sysWallpaperPref.isChecked()) {
            if ((!setting.isPremium) || (!Setting.access$1900(setting))) {
                setting.showPremiumDialog();
                setting.sysWallpaperPref.setChecked(false);
                // commit() keeps the stored value in step with the unchecked box immediately.
                PreferenceManager.getDefaultSharedPreferences(setting).edit().putBoolean("use_sys_wallpaper", false).commit();
                Analytics.sendEvent("Setting", "enable_use_sys_wallpaper", "label");
            }
        } else {
            Analytics.sendEvent("Setting", "disable_use_sys_wallpaper", "label");
        }
        return true;
    }
}
