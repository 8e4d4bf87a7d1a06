/*
 * Click handler that writes 5 to the later_counts default preference and dismisses its dialog.
 */
package com.ixnorio.ios.screenlock;

import android.preference.PreferenceManager;
import android.view.View;

import com.ixnorio.ios.screenlock.dialog.CustomDialog;

final class LaterClickListener implements View.OnClickListener {
    final Setting setting;
    private final CustomDialog dialog;

    LaterClickListener(Setting setting, CustomDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // commit() writes synchronously before the dismissal, so the stored count is in place once
        // the dialog closes.
        PreferenceManager.getDefaultSharedPreferences(setting).edit().putInt("later_counts", 5).commit();
        this.dialog.dismiss();
    }
}
