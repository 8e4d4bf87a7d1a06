/*
 * Runnable that asks the shared GAServiceManager to dispatch analytics data when run, printing the
 * stack trace of any exception instead of letting it reach the thread that runs it.
 */
package com.util;

import com.google.analytics.tracking.android.GAServiceManager;

final class DispatchTask implements Runnable {

    final GAReceiver receiver;

    DispatchTask(GAReceiver googleAnalytics) {
        receiver = googleAnalytics;
    }

    @Override
    public final void run() {
        try {
            GAServiceManager.getInstance().dispatch();
        } catch (Exception e) {
            // Report the failure and go on.
            e.printStackTrace();
        }
    }
}
