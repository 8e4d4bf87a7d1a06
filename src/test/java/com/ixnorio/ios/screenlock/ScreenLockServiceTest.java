/*
 * Drives ScreenLockService through a Robolectric service with the screen off. Shadows control the
 * top task and the resolved intents, and idling the main looper runs the service's posted work.
 * The tests check that turning the screen off starts the lock screen and ends the unlocked state,
 * and that the pass broadcast restores it. They also check that no lock happens while the service
 * pref is off, and that the monitor brings the lock back over other apps but not over allowed
 * ones.
 */
package com.ixnorio.ios.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ScreenLockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ScreenLockService service;

    @Before
    public void startService() {
        // These fields are static, so each test resets them to keep the state left by an earlier
        // test out.
        ScreenLockService.unlocked = true;
        ScreenLockService.lockSuppressed = false;
        this.service = Robolectric.buildService(ScreenLockService.class).create().startCommand(0, 1).get();
        // Puts the shadow power manager in the screen-off state before each test.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        // Starts with the app's own package as the top task.
        setTopTask(app.getPackageName());
    }

    private void screenOff(boolean serviceEnabled) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_service", serviceEnabled).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling runs the receiver's work that the service posts on the main looper, before the
        // asserts look at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Intent intent) {
        // A null intent means that nothing was started, which the tests check with assertNull.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Puts the app on top and lets the lock's monitor see it. */
    private void onTop(String packageName) {
        setTopTask(packageName);
        // Clears the earlier starts, so the next check sees only what the monitor does after this
        // app comes on top.
        shadowOf(app).clearNextStartedActivities();
        // Advances the looper clock by 200 ms, letting the monitor's posted checks run against the
        // new top task.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private void setTopTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the package of the top activity matters to the monitor; the class name is just
        // filler.
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void screenOffLocksAndThePassUnlocks() {
        screenOff(true);
        assertEquals(ScreenLockActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
        assertTrue(service.monitorEnabled);
        assertFalse(ScreenLockService.unlocked);
        app.sendBroadcast(new Intent("com.ixnorio.ios.screenlock.ACTION_SCREEN_LOCK_PASS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenLockService.unlocked);
    }

    @Test
    public void noLockWhileTheServicePrefIsOff() {
        screenOff(false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ScreenLockService.unlocked);
    }

    @Test
    public void bringsTheLockBackOverOtherAppsButNotAllowedOnes() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        // Makes the example dialer resolve for the DIAL action, which is one of the ways
        // isAllowedPackage accepts a package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.DIAL"), dialer);
        screenOff(true);
        // Runs the monitor once with an empty task list before any app is put on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        onTop("com.example.game");
        // An app that is not allowed should bring the lock screen back.
        assertEquals(ScreenLockActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
        onTop("com.example.dialer");
        assertNull(shadowOf(app).getNextStartedActivity());
        // The package name contains "calcul", which isAllowedPackage accepts without asking the
        // package manager.
        onTop("com.android.calculator2");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
