/*
 * Checks that a click on the system wallpaper pref produces an analytics event, and that this
 * event is dispatched once the connectivity broadcast arrives. The event is dispatched exactly
 * once: a second dispatch logs nothing more. Dispatched events are read back from the messages
 * logged under the GAServiceManager tag.
 */
package com.ixnorio.ios.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.analytics.tracking.android.GAServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class AnalyticsTest {

    private static List<String> dispatched() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAServiceManager")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void aPrefClickIsDispatchedWhenTheNetworkReturns() throws Exception {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // The click should queue the event that the test later looks for in the log.
        setting.sysWallpaperPref.performClick(setting.getPreferenceScreen());
        Application app = RuntimeEnvironment.getApplication();
        // The connectivity broadcast is what GAReceiver answers by starting a dispatch thread.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The dispatch runs on its own thread, so the test polls up to 100 times every 50 ms,
        // about 5 seconds in all.
        for (int i = 0; i < 100 && !dispatched().contains("dispatch Setting/enable_use_sys_wallpaper/label/1"); i++) {
            Thread.sleep(50);
        }
        assertTrue(dispatched().toString(), dispatched().contains("dispatch Setting/enable_use_sys_wallpaper/label/1"));
        int count = dispatched().size();
        // Had the event stayed queued, this second dispatch would log it again and the count would
        // grow.
        GAServiceManager.getInstance().dispatch();
        assertEquals(count, dispatched().size());
    }
}
