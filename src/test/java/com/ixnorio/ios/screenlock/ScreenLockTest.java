/*
 * Drives the lock screen activity under Robolectric, started through the same launch call the
 * service uses, and checks what it shows and how it unlocks: the clock and date, a slide with and
 * without a PIN, signal levels, battery text and the slide-up panel. An unlock counts only when
 * the activity is finishing and the pass broadcast has been recorded on the application's shadow.
 * Text checks read views on the first pager page. Any preference a test needs is written before
 * lock(), so the activity reads it during setup.
 */
package com.ixnorio.ios.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SignalStrength;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ixnorio.ios.screenlock.ui.PanelView;
import com.ixnorio.ios.screenlock.util.PinEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ScreenLockTest {
    /**
     * Robolectric's application for the current test; launches, broadcasts and preferences all go
     * through it, so its shadow sees what the activity did.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the lock screen as the service does. */
    private ScreenLockActivity lock() {
        // launch only records the start intent on the application's shadow; the next line takes
        // that intent and sets the activity up with it, so whatever the launch put in the intent
        // reaches the activity.
        ScreenLockActivity.launch(app);
        return Robolectric.buildActivity(ScreenLockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private boolean passed() {
        // Scans every broadcast sent so far in this test, so a pass from any earlier point counts;
        // returns false when none matches.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().equals("com.ixnorio.ios.screenlock.ACTION_SCREEN_LOCK_PASS")) {
                return true;
            }
        }
        return false;
    }

    private static String text(ScreenLockActivity activity, int id) {
        // Looks the view up in the adapter's first item, the page with the clock, date, signal,
        // carrier and battery texts, not in the whole activity layout.
        return ((TextView) ((View) ((ViewPagerAdapter) activity.viewPager.getAdapter()).items.get(0)).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTimeAndDateAndASlideUnlocksWithNoPin() {
        ScreenLockActivity activity = lock();
        // Accepts an hour of one or two digits, two minute digits and any suffix, e.g. 9:05 or
        // 21:05.
        assertTrue(text(activity, R.id.digital_clock).matches("\\d{1,2}:\\d\\d.*"));
        assertFalse(text(activity, R.id.date).isEmpty());
        // Moving to the second page is the slide; with no PIN set, it alone unlocks.
        activity.viewPager.setCurrentItem(1);
        // Runs what is queued on the main looper, so work posted by the page change is done before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(passed());
    }

    @Test
    public void unlocksOnlyWithTheRightPin() {
        // commit() writes at once, so the PIN is on and the encoded 4321 is stored before the
        // activity reads them in setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_pin", true).putString("password", PinEncoder.encode("4321")).commit();
        ScreenLockActivity activity = lock();
        activity.viewPager.setCurrentItem(1);
        // With the PIN on, the slide alone does not unlock.
        assertFalse(activity.isFinishing());
        EditText pin = (EditText) activity.findViewById(R.id.pin_input);
        pin.setText("1234");
        // A wrong four-digit entry is cleared from the field and neither finishes the activity nor
        // broadcasts.
        assertEquals("", pin.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(passed());
        pin.setText("4321");
        // The right PIN unlocks on the text change itself, with no looper run needed.
        assertTrue(activity.isFinishing());
        assertTrue(passed());
    }

    @Test
    public void showsSignalLevelsByTheirThresholds() {
        ScreenLockActivity activity = lock();
        SignalStrengthListener listener = new SignalStrengthListener(activity);
        // Each sample pairs with the level at the same index: 99 gives 0, 20 gives 5, 14 gives 4,
        // 11 gives 3, 8 gives 2 and 5 gives 1.
        int[] asus = {99, 20, 14, 11, 8, 5};
        int[] levels = {0, 5, 4, 3, 2, 1};
        for (int i = 0; i < asus.length; i++) {
            final int asu = asus[i];
            // Only getGsmSignalStrength is overridden, so the listener's level comes from that
            // value alone.
            listener.onSignalStrengthsChanged(new SignalStrength() {
                @Override
                public int getGsmSignalStrength() {
                    return asu;
                }
            });
            assertEquals("asu " + asu, levels[i], activity.signalLevel);
        }
        // Checks the signal text left by the last sample, asu 5 at level 1.
        assertEquals("\u25CF\u25CB\u25CB\u25CB\u25CB", text(activity, R.id.signal));
        // No operator name is set in this test.
        assertEquals("No Network", text(activity, R.id.carrier));
    }

    @Test
    public void showsBatteryPercentAndCharging() {
        ScreenLockActivity activity = lock();
        // Status 3 is not charging, so the text is the level and a percent sign; the looper run
        // delivers the sticky broadcast to the activity's receiver.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("status", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", text(activity, R.id.battery));
        // Status 2 is charging, which adds the word after the percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 43).putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("43% charging", text(activity, R.id.battery));
    }

    @Test
    public void panelTogglesSilentModeOnceOpened() {
        ScreenLockActivity activity = lock();
        View silent = activity.findViewById(R.id.silent);
        SeekBar brightness = (SeekBar) activity.findViewById(R.id.seekbar);
        // The brightness bar stays disabled until the drawer is open.
        assertFalse(brightness.isEnabled());
        ((SlidingDrawer) activity.findViewById(R.id.drawer)).open();
        assertTrue(brightness.isEnabled());
        // Silent on puts the bar at 64 and the window brightness at 64/255, about 0.251; silent
        // off puts the bar at 192.
        silent.performClick();
        assertTrue(silent.isSelected());
        assertEquals(64, brightness.getProgress());
        assertEquals(64 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        silent.performClick();
        assertFalse(silent.isSelected());
        assertEquals(192, brightness.getProgress());
        // Declares the camera flash feature before the light is tapped; a second tap follows
        // releaseCamera, and neither tap may raise a toast.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        activity.findViewById(R.id.light).performClick();
        ((PanelView) activity.findViewById(R.id.panel)).releaseCamera();
        activity.findViewById(R.id.light).performClick();
        assertNull(ShadowToast.getLatestToast());
    }
}
