/*
 * The service that shows the lock screen when the screen goes off and, while locked, keeps it in
 * front of any app but those that the lock screen's panel opens. It shows an ongoing notification
 * while the premium notification pref is on.
 */
package com.ixnorio.ios.screenlock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class ScreenLockService extends Service {
    private static final int NOTIFICATION_ID = 1;

    static boolean unlocked = true;
    static boolean lockSuppressed;
    Handler handler;
    RecentTaskChecker monitorTask;
    boolean monitorEnabled;
    boolean homeHandled;
    private ScreenStateReceiver receiver;

    static void start(Context context) {
        context.startService(new Intent(context, ScreenLockService.class));
    }

    static void stop(Context context) {
        context.stopService(new Intent(context, ScreenLockService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new Handler();
        this.monitorTask = new RecentTaskChecker(this);
        this.receiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.ixnorio.ios.screenlock.ACTION_SCREEN_LOCK_PASS");
        filter.addAction("com.ixnorio.ios.screenlock.ACTION_SCREEN_LOCK_RELOCK");
        registerReceiver(this.receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.handler.post(new ServiceCallbackRunnable(this, this.handler));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.receiver);
        this.handler.removeCallbacks(this.monitorTask);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    /** Starts checking the top task while locked. */
    final void startMonitoring() {
        this.monitorEnabled = true;
        this.homeHandled = false;
        this.handler.removeCallbacks(this.monitorTask);
        this.handler.post(this.monitorTask);
    }

    /** Shows the ongoing notification while its pref is on, else removes it. */
    final void runScheduledTask() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_notification", false)) {
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_lock_lock)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_text))
                    .setOngoing(true)
                    .getNotification();
            manager.notify(NOTIFICATION_ID, notification);
        } else {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /** The home app came to the top while locked: handled once until the next lock. */
    static void markHomeHandled(ScreenLockService service) {
        service.homeHandled = true;
    }

    /** Whether the app may stay on top while locked: the dialer, camera, clock or calculator. */
    final boolean isAllowedPackage(String packageName) {
        if (packageName.toLowerCase(Locale.ENGLISH).contains("calcul") || packageName.equals("com.google.android.deskclock")) {
            return true;
        }
        for (String action : new String[]{"android.intent.action.DIAL", "android.media.action.STILL_IMAGE_CAMERA", AlarmClock.ACTION_SET_ALARM}) {
            for (ResolveInfo info : getPackageManager().queryIntentActivities(new Intent(action), 0)) {
                if (info.activityInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
