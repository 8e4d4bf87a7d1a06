/*
 * Stand-in for the analytics library's GAServiceManager (stubs/, not the real library): no
 * analytics server is reached here, so a dispatch hands each queued event on to the log and
 * empties the queue.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.List;

public final class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return instance;
    }

    public void dispatch() {
        List<String> queue = EasyTracker.getTracker().queue;
        synchronized (queue) {
            for (String event : queue) {
                Log.i("GAServiceManager", "dispatch " + event);
            }
            queue.clear();
        }
    }
}
