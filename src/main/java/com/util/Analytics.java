/*
 * Sends an analytics event through EasyTracker, passing category, action and label with a fixed
 * value of one.
 */
package com.util;

import com.google.analytics.tracking.android.EasyTracker;

public final class Analytics {

    public static void sendEvent(final String categoria,
                                 final String accao,
                                 final String rotulo) {
        // Any exception from fetching or using the tracker is swallowed, so callers never see a
        // failure from sending an event.
        try {
            EasyTracker.getTracker().trackEvent(categoria,
                    accao,
                    rotulo,
                    1L);
        } catch (Exception ignored) {}
    }

}
