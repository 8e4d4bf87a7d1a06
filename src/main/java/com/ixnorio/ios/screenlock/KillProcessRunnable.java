/*
 * Runnable that terminates the current process by its own pid when executed, so everything running
 * in it stops.
 */
package com.ixnorio.ios.screenlock;

import android.os.Process;

final class KillProcessRunnable
        implements Runnable {
    final ScreenLockActivity activity;

    KillProcessRunnable(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
