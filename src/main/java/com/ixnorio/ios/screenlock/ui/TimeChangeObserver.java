/*
 * A content observer that makes the digital clock refresh whenever the content it is registered
 * for changes.
 */
package com.ixnorio.ios.screenlock.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells the clock to refresh when the observed content changes.
 */
final class TimeChangeObserver extends ContentObserver {
    final DigitalClock clock;

    public TimeChangeObserver(DigitalClock clock) {
        // The Handler is bound to the constructing thread's looper, so onChange runs on that
        // thread.
        super(new Handler());
        this.clock = clock;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.clock.refresh();
    }
}
