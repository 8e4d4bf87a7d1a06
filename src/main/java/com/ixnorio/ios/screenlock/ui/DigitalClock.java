/*
 * A text view that shows the time, once a second while it is attached, in the 12- or 24-hour
 * format that the system setting asks for; a change of that setting picks the format again.
 */
package com.ixnorio.ios.screenlock.ui;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClock extends TextView {
    Calendar calendar;
    String format;
    Handler handler;
    Runnable ticker;
    boolean tickerStopped;
    private TimeChangeObserver observer;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.calendar = Calendar.getInstance();
        refresh();
    }

    /** Picks the 12- or 24-hour format again and shows the time in it. */
    final void refresh() {
        this.format = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        setText(DateFormat.format(this.format, this.calendar));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.observer = new TimeChangeObserver(this);
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), true, this.observer);
        this.tickerStopped = false;
        this.handler = new Handler();
        this.ticker = new ClockUpdater(this);
        this.ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.tickerStopped = true;
        getContext().getContentResolver().unregisterContentObserver(this.observer);
    }
}
