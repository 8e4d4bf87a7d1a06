/*
 * Returns the hidden wallpaper folder on external storage, creating it on first use.
 */
package com.ixnorio.ios.screenlock.util;

import android.os.Environment;

import java.io.File;

public final class WallpaperStorage {
    public static File getWallpaperDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenLock/" + ".Wallpapers/");
        if (!file.exists()) {
            // mkdirs creates the missing parent folders too, and the File is returned whether or not
            // creation succeeded.
            file.mkdirs();
        }
        return file;
    }
}
