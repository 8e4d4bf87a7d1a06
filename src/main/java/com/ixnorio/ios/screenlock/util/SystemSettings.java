/*
 * Static helpers that read and change device state: brightness, Wi-Fi, Bluetooth, airplane mode
 * and an app-level silent flag. Others fire intents to open the dialer, camera, clock, calculator,
 * mail client or app store. Most system calls are wrapped so that a failure falls back to a
 * default value or a toast instead of reaching the caller. The one piece of shared state is the
 * cached version name.
 */
package com.ixnorio.ios.screenlock.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.widget.Toast;

import com.ixnorio.ios.screenlock.R;

import java.util.Iterator;
import java.util.Locale;

public final class SystemSettings {
    /**
     * The "unknown" placeholder marks the name as not yet resolved, which makes getVersionName try
     * the package lookup again on its next call.
     */
    private static String cachedVersionName;

    static {
        cachedVersionName = "unknown";
    }

    public static void setScreenBrightness(ContentResolver contentResolver, int brightness) {
        // Observers registered on the brightness setting's URI are notified once the new value has
        // been written.
        Uri uriFor = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(contentResolver, "screen_brightness", brightness);
        contentResolver.notifyChange(uriFor, null);
    }

    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // This value is returned when the setting cannot be read.
        int screenBrightness = 50;
        try {
            screenBrightness = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    public static boolean isWifiConnected(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    public static boolean isBluetoothEnabled() {
        try {
            // If the device has no Bluetooth adapter, the exception from the missing adapter is
            // turned into false.
            return BluetoothAdapter.getDefaultAdapter().isEnabled();
        } catch (Exception unused) {
            return false;
        }
    }

    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (enabled) {
            defaultAdapter.enable();
        } else {
            defaultAdapter.disable();
        }
    }

    @SuppressWarnings("deprecation")
	public static boolean isAirplaneModeOn(Context context) {
        // On API 17 and later this always reports false without reading the setting, which matches
        // the toggle in the panel that writes only below 17.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? false : Settings.System.getString(context.getContentResolver(), "airplane_mode_on").equals("1");
    }

    public static void setAirplaneMode(Context context, boolean on) {
        // The setting is written first and then the airplane-mode broadcast is sent, so receivers
        // see the new value.
        Settings.System.putString(context.getContentResolver(), "airplane_mode_on", on ? "1" : "0");
        Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
        context.sendBroadcast(intent);
    }

    public static boolean isSilentMode(Context context) {
        // This is a flag in the app's own default preferences, not the system ringer mode, and it
        // shares its key with setSilentMode.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_silent_mode", false);
    }

    public static void setSilentMode(Context context, boolean silent) {
        // commit writes synchronously, so a read right afterwards sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_silent_mode", silent).commit();
    }

    public static void openDialer(Context context) {
        context.startActivity(new Intent("android.intent.action.DIAL"));
    }

    public static String getVersionName(Context context) {
        // A name that resolves successfully is cached for the life of the process, while a failed
        // lookup leaves "unknown" so the next call tries again.
        if (cachedVersionName == null || cachedVersionName.equals("unknown")) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    cachedVersionName = packageInfo.versionName;
                }
            } catch (Throwable unused) {
            }
            if (cachedVersionName == null) {
                cachedVersionName = "unknown";
            }
        }
        return cachedVersionName;
    }

    /** The installed Play Store's version name, or "not installed". */
    public static String getPlayStoreVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.android.vending", 0).versionName;
        } catch (Exception unused) {
            return "not installed";
        }
    }

    public static int getVersionCode(Context context) {
        // The result is 0 if the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable unused) {
        }
        return versionCode;
    }

    /** A missing mail app produces a toast, and any other failure is ignored. */
    public static void sendEmail(Context context, String recipient, String subject, String body) {
        try {
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:" + recipient));
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", body);
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, context.getString(R.string.no_email_app_toast), Toast.LENGTH_SHORT).show();
        } catch (Exception unused2) {
        }
    }

    public static void openCamera(Context context) {
        context.startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
    }

    /**
     * The method reports whether the package provides any activity that matches the HOME intent,
     * not whether it is the launcher the user has chosen.
     */
    public static boolean isDefaultHomePackage(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.MAIN", (Uri) null);
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void openClock(Context context) {
    	// The Google clock app is launched if it is installed, and otherwise an alarm-setting
    	// intent is sent. Any exception is swallowed.
    	try {
         PackageManager packageManager = context.getPackageManager();
         
		 Intent launchIntent = 
		            packageManager.getLaunchIntentForPackage("com.google.android.deskclock");
		 if (launchIntent != null) {
	            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	            context.startActivity(launchIntent);
	        } else {
				Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
				context.startActivity(intent);
			}

    	} catch (Exception e) {}

    }

    /**
     * The Play Store app is tried first with a market URI. If that fails, the web URL is tried
     * with no target package so any browser can handle it, and a toast is shown only when both
     * attempts fail.
     */
    public static void openAppStore(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (!startActivitySafely(context, intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage(null);
			if (!startActivitySafely(context, intent))
		        Toast.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first installed package whose lower-cased name contains "calcul" is launched, in the
     * order the package manager lists them. The context must be an Activity because of the cast,
     * and nothing happens when no package matches.
     */
    public static void openCalculator(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Iterator<PackageInfo> it = packageManager.getInstalledPackages(0).iterator();
        while (it.hasNext()) {
            PackageInfo next = it.next();
            if (next.packageName.toLowerCase(Locale.ENGLISH).contains("calcul")) {
                calculatorStart(packageManager, (Activity) context, next.packageName);
                return;
            }
        }
    }

    private static void calculatorStart(PackageManager packageManager, Activity activity, String packageName) {
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity.startActivity(launchIntentForPackage);
        }
    }

	/**
	 * Returns true only when startActivity does not throw ActivityNotFoundException; any other
	 * exception still reaches the caller.
	 */
	private static boolean startActivitySafely(Context context, Intent intent) {
		boolean started = false;
        try {
            context.startActivity(intent);
            started = true;
        } catch (ActivityNotFoundException unused) {
        }
        return started;
    }
}
