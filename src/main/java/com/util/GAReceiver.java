/*
 * Receiver for the network's connectivity change: queued analytics events are dispatched off the
 * main thread when it arrives.
 */
package com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class GAReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        new Thread(new DispatchTask(this)).start();
    }
}
