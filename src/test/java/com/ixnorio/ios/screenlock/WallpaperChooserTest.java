/*
 * Checks the wallpaper chooser opened from the settings screen: a picked wallpaper is saved and
 * then shown behind the lock screen, and a newer pick wins over a load still pending. Each test
 * replaces the AsyncTask executor, so loads run when and in the order the test chooses. Wallpapers
 * are compared by their first pixel.
 */
package com.ixnorio.ios.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixnorio.ios.screenlock.util.WallpaperStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class WallpaperChooserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The colour of a wallpaper's first pixel. */
    private int colour(int resId) {
        // Decodes the resource and reads only pixel (0, 0); two bitmaps count as the same
        // wallpaper when those pixels match.
        return BitmapFactory.decodeResource(app.getResources(), resId).getPixel(0, 0);
    }

    private WallpaperChooserActivity openFromSettings() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.ios_wallpaper).performClick();
        // Clicking the wallpaper view makes the setting start the chooser, whose intent is taken
        // from the setting's shadow.
        return Robolectric.buildActivity(WallpaperChooserActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    @Test
    public void setsThePickedWallpaperForTheLockScreen() {
        // Runs each background load inline, so only the main looper needs idling for the results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperChooserActivity chooser = openFromSettings();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) chooser.findViewById(R.id.gallery)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewById(R.id.set_wallpaper).performClick();
        // Setting the wallpaper finishes the chooser, and the file named by WALLPAPER_FILE must
        // then hold the pick.
        assertTrue(chooser.isFinishing());
        File file = new File(WallpaperStorage.getWallpaperDir(), ScreenLockActivity.WALLPAPER_FILE);
        assertEquals(colour(R.drawable.wallpaper_2), BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0));

        // A fresh lock screen, built with no launch intent, shows that file as its root
        // background.
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) lock.findViewById(R.id.lock_root).getBackground()).getBitmap();
        assertEquals(colour(R.drawable.wallpaper_2), shown.getPixel(0, 0));
    }

    @Test
    public void aNewPickCancelsTheLoadBefore() {
        List<Runnable> loads = new ArrayList<Runnable>();
        // Loads are collected instead of run, so an earlier one can still be pending when the next
        // pick starts.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        WallpaperChooserActivity chooser = openFromSettings();
        ((ViewGroup) chooser.findViewById(R.id.gallery)).getChildAt(2).performClick();
        // The set button stays disabled while a load is pending.
        assertFalse(chooser.findViewById(R.id.set_wallpaper).isEnabled());
        // Reversed so the newest load runs first and the earlier one last; the earlier result must
        // still not replace wallpaper_3.
        Collections.reverse(loads);
        for (Runnable load : loads) {
            load.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded bitmap is read from the chooser's first fragment.
        WallpaperChooserDialogFragment fragment = (WallpaperChooserDialogFragment) chooser.getFragmentManager().getFragments().get(0);
        assertEquals(colour(R.drawable.wallpaper_3), fragment.bitmap.getPixel(0, 0));
        assertTrue(chooser.findViewById(R.id.set_wallpaper).isEnabled());
    }
}
