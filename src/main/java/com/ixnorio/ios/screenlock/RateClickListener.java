/*
 * Sends the user to the app store page for this package, records already_rate as true in default
 * preferences and dismisses the dialog.
 */
package com.ixnorio.ios.screenlock;

import android.preference.PreferenceManager;
import android.view.View;

import com.ixnorio.ios.screenlock.dialog.CustomDialog;
import com.ixnorio.ios.screenlock.util.SystemSettings;

final class RateClickListener implements View.OnClickListener {
    final Setting setting;
    private final CustomDialog dialog;

    RateClickListener(Setting setting, CustomDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SystemSettings.openAppStore(setting, setting.getPackageName());
        // The flag is set after the store opens, regardless of whether a rating follows.
        PreferenceManager.getDefaultSharedPreferences(setting).edit().putBoolean("already_rate", true).commit();
        this.dialog.dismiss();
    }
}
