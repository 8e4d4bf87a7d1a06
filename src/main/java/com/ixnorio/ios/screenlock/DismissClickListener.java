/*
 * Click handler for a dialog button that only dismisses the dialog it was constructed with,
 * leaving preferences and purchase state untouched.
 */
package com.ixnorio.ios.screenlock;

import android.view.View;

import com.ixnorio.ios.screenlock.dialog.CustomDialog;

final class DismissClickListener implements View.OnClickListener {
    final Setting setting;
    private final CustomDialog dialog;

    DismissClickListener(Setting setting, CustomDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
