/*
 * Stand-in for the analytics library's EasyTracker (stubs/, not the real library): hands out the
 * one tracker that queues the app's events.
 */
package com.google.analytics.tracking.android;

public final class EasyTracker {
    private static final Tracker tracker = new Tracker();

    public static Tracker getTracker() {
        return tracker;
    }
}
