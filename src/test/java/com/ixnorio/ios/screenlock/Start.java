/*
 * The host's part in starting the app here, under Robolectric: launches the activity that the
 * manifest names as MAIN/LAUNCHER and prints what it shows. With -Dphone it goes on as a phone
 * does: ticks the service pref, starts the service that asks for, turns the screen off and sends
 * its broadcast, then prints the lock screen that the service shows and its panel. Not a test: it asserts nothing.
 */
package com.ixnorio.ios.screenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager answers from the manifest, giving the activity filtered for MAIN and
        // LAUNCHER.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in that intent, so the run follows whatever activity the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast holds only while that launcher is the Setting activity, whose preference screen
        // and views are read below.
        Setting setting = (Setting) Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName());
        PreferenceScreen screen = setting.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference pref = screen.getPreference(i);
            // A tick box shows [x] or [ ]; other preferences get three spaces so the titles line
            // up.
            String state = pref instanceof CheckBoxPreference ? (((CheckBoxPreference) pref).isChecked() ? "[x]" : "[ ]") : "   ";
            System.out.println(state + " " + pref.getTitle() + (pref.getSummary() == null ? "" : " - " + pref.getSummary()));
        }
        // The two wallpaper views under the preferences are printed too.
        print(setting.findViewById(R.id.ios_wallpaper), "");
        print(setting.findViewById(R.id.pick_wallpaper), "");
        // Only whether the property is set is checked, so -Dphone with no value also goes on.
        if (System.getProperty("phone") == null) {
            return;
        }
        // Clicking the service preference ticks it and makes the setting start the service, whose
        // intent is taken on the next line.
        setting.findPreference("enable_service").performClick(screen);
        System.out.println("== ticked: " + setting.getString(R.string.pref_enable_service));
        // Runs the service's create and then one start command with no flags and start id 1.
        Robolectric.buildService(ScreenLockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The power manager reports the screen off before the screen-off broadcast is sent; the
        // looper run delivers it to the service.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The activity the service started on screen off is taken from the application's shadow
        // and set up with that intent.
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Level 80 with status 2, so the battery text reads as charging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("status", 2);
        app.sendStickyBroadcast(battery);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Robolectric");
        // Gives the telephony shadow a carrier name and a default signal strength before the
        // looper is run.
        shadowOf(telephony).setSignalStrength(new SignalStrength());
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are counted from 1 in the header and in each page line.
        System.out.println("== " + ScreenLockActivity.class.getSimpleName() + " (page " + (lock.viewPager.getCurrentItem() + 1) + " of " + lock.viewPager.getAdapter().getCount() + ")");
        ViewPagerAdapter pages = (ViewPagerAdapter) lock.viewPager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            System.out.println("-- page " + (i + 1));
            print((View) pages.items.get(i), "");
        }
        ((SlidingDrawer) lock.findViewById(R.id.drawer)).open();
        System.out.println("-- panel, slid up");
        print(lock.findViewById(R.id.panel), "");
    }

    /** Prints each visible text and the id of each other visible leaf view. */
    private static void print(View view, String indent) {
        // A hidden view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // A text view prints its text and is not searched further.
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the listing stays flat.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view.getId() != View.NO_ID) {
            String state = view.isSelected() ? " (on)" : "";
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + state + "]");
        }
    }
}
