/*
 * A Runnable that updates the digital clock's text from the current time and then re-posts the
 * clock's ticker on its handler. This keeps a once-per-second loop running until the stopped flag
 * is set.
 */
package com.ixnorio.ios.screenlock.ui;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockUpdater implements Runnable {
    final DigitalClock clock;

    ClockUpdater(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public final void run() {
        // Once the clock's stopped flag is set, the run neither updates nor re-posts, which ends
        // the loop.
        if (!this.clock.tickerStopped) {
            this.clock.calendar.setTimeInMillis(System.currentTimeMillis());
            this.clock.setText(DateFormat.format(this.clock.format, this.clock.calendar));
            this.clock.invalidate();
            // For example, an uptime of 12345 ms schedules the next run at 12345 + (1000 - 345) =
            // 13000 ms.
            long uptimeMillis = SystemClock.uptimeMillis();
            // schedule the next update at the start of the next second
            this.clock.handler.postAtTime(this.clock.ticker, (1000 - (uptimeMillis % 1000)) + uptimeMillis);
        }
    }
}
