/*
 * Starts the pro key purchase from the premium dialog when Setting.access$2100 is true, routing
 * the result to the settings screen's purchase listener; otherwise it reports that billing is
 * unsupported. The dialog is always dismissed and the button click logged.
 */
package com.ixnorio.ios.screenlock;

import android.view.View;
import android.widget.Toast;

import com.ixnorio.ios.screenlock.dialog.CustomDialog;
import com.util.Analytics;

final class PurchaseClickListener implements View.OnClickListener {
    final Setting setting;
    private final CustomDialog dialog;

    PurchaseClickListener(Setting setting, CustomDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (Setting.access$2100(setting)) {
            try {
                setting.billingHelper.launchPurchaseFlow(setting, "com.ixnorio.ios.screenlock.prokey", this.setting.purchaseFinishedListener, "");
                Analytics.sendEvent("Setting", "launchPurchaseFlow", "label");
            } catch (Exception e) {
                // 0 is Toast.LENGTH_SHORT, the same value used for the toast below.
                Toast.makeText(setting, R.string.purchase_is_in_progress, 0).show();
            }
        } else {
            Toast.makeText(setting, R.string.billing_not_support, 0).show();
            Analytics.sendEvent("Setting", "unsupport_iab", "label");
        }
        this.dialog.dismiss();
        Analytics.sendEvent("Setting", "premium_dlg_btn_click", "label");
    }
}
