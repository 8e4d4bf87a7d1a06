/*
 * The lock screen that the service shows when the screen goes off. Its first page shows the time,
 * date, battery, carrier and signal on the wallpaper; sliding to the second page unlocks at once,
 * or once the 4-digit PIN typed there matches the one set in the settings. The quick panel slides
 * up from the bottom.
 */
package com.ixnorio.ios.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ixnorio.ios.screenlock.ui.PanelView;
import com.ixnorio.ios.screenlock.util.PinEncoder;
import com.ixnorio.ios.screenlock.util.WallpaperStorage;
import com.ixnorio.ios.screenlock.util.WallpaperUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Ties the lock screen's parts to one activity, which listens to the pager, the PIN field, the
 * quick panel drawer and the slide hint itself. All of them report back through the methods below.
 * The fields without the private modifier stay reachable by the helper classes in this package.
 */
@SuppressWarnings("deprecation")
public class ScreenLockActivity extends Activity implements ViewPager.OnPageChangeListener, TextWatcher,
        SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener, View.OnClickListener {
    /** The file in WallpaperStorage.getWallpaperDir() that holds the chosen wallpaper. */
    static final String WALLPAPER_FILE = "wallpaper.png";

    ViewPager viewPager;
    /**
     * Holds the index of the page last reported by onPageSelected: 0 for the main page, 1 for the
     * PIN page.
     */
    int currentPage;
    int batteryLevel;
    int signalLevel;
    /**
     * Is package-private, while the other labels are private; nothing in this class sets its text.
     */
    TextView carrierText;
    private TextView dateText, batteryText, signalText;
    private EditText pinInput;
    private PanelView panel;
    /**
     * Receives the messages that onResume and onClick send, and the delayed runnable that unlock
     * posts.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Is registered in onCreate and unregistered in onDestroy, so it is live for the activity's
     * whole life.
     */
    private final BatteryReceiver batteryReceiver = new BatteryReceiver(this);
    /**
     * Keeps the same instance so that onDestroy can pass it back with LISTEN_NONE, which stops the
     * updates.
     */
    private SignalStrengthListener signalListener;

    /** Starts the lock screen from outside an activity, as a new task. */
    static void launch(Context context) {
        Intent intent = new Intent(context, ScreenLockActivity.class);
        // Starting an activity from a context that is not an activity, such as the service, needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_lock);
        // Both pages are inflated without a parent, so that the pager's adapter can add them
        // itself.
        View mainPage = getLayoutInflater().inflate(R.layout.lock_main_page, null);
        View pinPage = getLayoutInflater().inflate(R.layout.lock_pin_page, null);
        this.dateText = (TextView) mainPage.findViewById(R.id.date);
        this.batteryText = (TextView) mainPage.findViewById(R.id.battery);
        this.signalText = (TextView) mainPage.findViewById(R.id.signal);
        this.carrierText = (TextView) mainPage.findViewById(R.id.carrier);
        mainPage.findViewById(R.id.slide_hint).setOnClickListener(this);
        this.pinInput = (EditText) pinPage.findViewById(R.id.pin_input);
        // Every edit of the PIN field reaches afterTextChanged, which does the check.
        this.pinInput.addTextChangedListener(this);

        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The order matters: onPageSelected treats position 1 as the PIN page.
        this.viewPager.setAdapter(new ViewPagerAdapter(Arrays.asList(mainPage, pinPage)));
        this.viewPager.setOnPageChangeListener(this);

        SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.drawer);
        drawer.setOnDrawerOpenListener(this);
        drawer.setOnDrawerCloseListener(this);
        this.panel = (PanelView) findViewById(R.id.panel);
        // Starts with the panel controls off because the drawer starts closed; the drawer
        // callbacks switch them after that.
        this.panel.setControlsEnabled(false);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered, not only at the next change.
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.signalListener = new SignalStrengthListener(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only queues a message, so the handler deals with it after onResume has returned.
        this.handler.sendEmptyMessage(16);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.batteryReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.signalListener, PhoneStateListener.LISTEN_NONE);
        // Frees the camera that the panel may be holding, before the activity goes away.
        this.panel.releaseCamera();
        super.onDestroy();
    }

    /** Shows today's date and the wallpaper: the system's, the chosen file, or the built-in one. */
    final void refresh() {
        // The pattern gives the full weekday name, then the full month name and the day of the
        // month without a leading zero.
        this.dateText.setText(DateFormat.format("EEEE, MMMM d", System.currentTimeMillis()));
        Drawable wallpaper = null;
        // The system wallpaper is tried only while its pref is on; if that gives null, the next
        // step tries the chosen file.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_sys_wallpaper", false)) {
            wallpaper = WallpaperUtils.getWallpaperDrawable(this);
        }
        File file = new File(WallpaperStorage.getWallpaperDir(), WALLPAPER_FILE);
        if (wallpaper == null && file.exists()) {
            // decodeFile gives null for a file it cannot decode; that leaves wallpaper null, so
            // the built-in image is used.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            wallpaper = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        }
        if (wallpaper == null) {
            wallpaper = getResources().getDrawable(R.drawable.wallpaper_1);
        }
        findViewById(R.id.lock_root).setBackgroundDrawable(wallpaper);
    }

    /** Shows the battery level as a percentage, marked while it charges. */
    static void showBatteryLevel(ScreenLockActivity activity, int level, boolean charging) {
        activity.batteryText.setText(activity.getString(charging ? R.string.battery_charging : R.string.battery_level, level));
    }

    /** Shows the 0-5 signal level as five dots, the first ones filled. */
    static void showSignalLevel(ScreenLockActivity activity, int level) {
        StringBuilder dots = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // For level 3, positions 1 to 3 get a filled dot and 4 to 5 a hollow one, giving
            // ●●●○○. A level of 0 or below gives five hollow dots, and 5 or above gives five
            // filled ones.
            dots.append(i <= level ? '\u25CF' : '\u25CB');
        }
        activity.signalText.setText(dots);
    }

    private void unlock() {
        // ScreenLockService registers for this action, and the service test expects the service to
        // mark itself unlocked when it arrives.
        sendBroadcast(new Intent("com.ixnorio.ios.screenlock.ACTION_SCREEN_LOCK_PASS"));
        MediaPlayer player = MediaPlayer.create(this, R.raw.unlock);
        // MediaPlayer.create returns null when it cannot set up the sound, so the unlock goes on
        // silently in that case.
        if (player != null) {
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.start();
        }
        finish();
        // Runs KillProcessRunnable on the handler 1000 ms after finish() has been called.
        this.handler.postDelayed(new KillProcessRunnable(this), 1000L);
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        // getPassword is null while the PIN pref is off or no PIN has been saved, so just reaching
        // the PIN page unlocks.
        if (position == 1 && Setting.getPassword(this) == null) {
            unlock();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Checks only once exactly four characters have been typed; shorter input just waits.
        if (text.length() == 4) {
            // Compares encodings, never the typed digits themselves. A null stored password never
            // equals the encoding, so that case ends in clear().
            if (PinEncoder.encode(text.toString()).equals(Setting.getPassword(this))) {
                unlock();
            } else {
                // Clearing fires this watcher again with length 0, which does nothing, and leaves
                // the field ready for a new try.
                text.clear();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void onDrawerOpened() {
        this.panel.setControlsEnabled(true);
    }

    @Override
    public void onDrawerClosed() {
        this.panel.setControlsEnabled(false);
    }

    /** A tap on the slide hint moves to the next page, as a slide does. */
    @Override
    public void onClick(View view) {
        // Goes through the handler instead of turning the pager here.
        this.handler.sendEmptyMessage(32);
    }
}
