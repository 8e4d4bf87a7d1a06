/*
 * Loads the current system wallpaper once and hands out fresh centring drawables built from its
 * bitmap. Three sources are tried in turn: a reflective WallpaperManager lookup, the deprecated
 * Context.getWallpaper, and a direct WallpaperManager call. The first non-null result is cached
 * for later calls.
 */
package com.ixnorio.ios.screenlock.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

public final class WallpaperUtils {
    /**
     * The first wallpaper found is kept for the rest of the process, and later calls never reload
     * it.
     */
    private static Drawable cachedWallpaper = null;

    public static Drawable getWallpaperDrawable(Context context) {
        if (cachedWallpaper != null) {
            // Each caller gets a new wrapper, so each has its own offsets, while all of them share
            // the one cached bitmap. The cast assumes the wallpaper is a BitmapDrawable.
            return new WallpaperDrawable(((BitmapDrawable) cachedWallpaper).getBitmap());
        }
        WallpaperDrawable wallpaperDrawable = null;
        try {
            Class<?> cls = Class.forName("android.app.WallpaperManager");
            if (cls != null) {
                Method getInstance = cls.getDeclaredMethod("getInstance", new Class[]{Context.class});
                if (getInstance != null) {
					Object manager = getInstance.invoke(cls, new Object[]{context});
					if (manager != null) {
						Method getDrawable = manager.getClass().getMethod("getDrawable", new Class[0]);
						if (getDrawable != null) {
							cachedWallpaper = (Drawable) getDrawable.invoke(manager, new Object[0]);
						}
					}
                }
            }
            // The later sources are consulted only while nothing has been cached yet.
            if (cachedWallpaper == null) {
                try {
                    cachedWallpaper = context.getWallpaper();
                } catch (Exception | Error unused) {
                }
            }
            if (cachedWallpaper == null) {
                try {
                    cachedWallpaper = WallpaperManager.getInstance(context).getDrawable();
                } catch (Exception | Error unused2) {
                }
            }
            if (cachedWallpaper != null) {
                wallpaperDrawable = new WallpaperDrawable(((BitmapDrawable) cachedWallpaper).getBitmap());
            }
            return wallpaperDrawable;
        } catch (Exception unused3) {
            return wallpaperDrawable;
        }
    }
}
