/*
 * Stand-in for the analytics library's Tracker (stubs/, not the real library): keeps each event
 * sent until GAServiceManager dispatches it.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    final List<String> queue = new ArrayList<String>();

    public void trackEvent(String category, String action, String label, Long value) {
        synchronized (this.queue) {
            this.queue.add(category + "/" + action + "/" + label + "/" + value);
        }
    }
}
