/*
 * Updates the lock activity's status bar from phone signal changes. It shows the network operator
 * name and maps GSM signal strength to a level from 0 to 5, which the activity stores and
 * displays.
 */
package com.ixnorio.ios.screenlock;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

final class SignalStrengthListener extends PhoneStateListener {
    final ScreenLockActivity activity;

    SignalStrengthListener(ScreenLockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        String operatorName = ((TelephonyManager) activity.getSystemService("phone")).getNetworkOperatorName();
        // A null or empty operator name falls back to the fixed "No Network" text.
        if ((operatorName == null) || (operatorName.length() == 0)) {
            operatorName = "No Network";
        }
        this.activity.carrierText.setText(operatorName);
        // GSM signal strength in ASU converted to dBm; 99 ASU means unknown and shows no bars.
        int dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
        // Example: 20 ASU gives 20*2-113 = -73 dBm, above -84, so level 5, while 10 ASU gives -93
        // dBm, which falls in the level 3 band.
        if ((dbm > -84) && (signalStrength.getGsmSignalStrength() != 99)) {
            this.activity.signalLevel = 5;
        } else if ((dbm <= -84) && (dbm > -90)) {
            this.activity.signalLevel = 4;
        } else if ((dbm <= -90) && (dbm > -96)) {
            this.activity.signalLevel = 3;
        } else if ((dbm <= -96) && (dbm > -102)) {
            this.activity.signalLevel = 2;
        } else if (dbm <= -102) {
            this.activity.signalLevel = 1;
        } else {
            // ASU 99 yields +85 dBm, which fails the first branch on its 99 check and matches no
            // band below, so it lands here as level 0.
            this.activity.signalLevel = 0;
        }
        ScreenLockActivity.showSignalLevel(this.activity, activity.signalLevel);
    }
}
