/*
 * Decodes one wallpaper resource off the UI thread and hands the bitmap to the chooser fragment.
 * The task is run with a position that indexes the fragment's wallpaperResIds, and cancelDecode
 * aborts both the decode and the task. On completion the fragment's previous bitmap is recycled
 * and the new one installed on its drawable, or the new one is dropped if the fragment has no
 * view.
 */
package com.ixnorio.ios.screenlock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

final class WallpaperLoadTask
        extends AsyncTask {
    final WallpaperChooserDialogFragment fragment;
    /**
     * Passed to BitmapFactory, so requestCancelDecode on it can stop a decode in progress.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();

    WallpaperLoadTask(WallpaperChooserDialogFragment fragment) {
        super();
        this.fragment = fragment;
        // Decodes at 4 bytes per pixel with dithering off.
        this.options.inDither = false;
        this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    private Bitmap decodeWallpaper(Integer... positions) {
        Bitmap bitmap = null;
        // A task cancelled before it runs returns null and skips decoding.
        if (isCancelled()) {
            return bitmap;
        }
        try {
            // Only the first position is used.
            bitmap = BitmapFactory.decodeResource(fragment.getResources(), fragment.wallpaperResIds.get(positions[0].intValue()).intValue(), this.options);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Leave the bitmap null when there is not enough memory to decode it.
        }
        return bitmap;
    }

    final void cancelDecode() {
        this.options.requestCancelDecode();
        super.cancel(true);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return decodeWallpaper((Integer[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // A null bitmap, from cancellation or an out-of-memory decode, leaves the fragment
        // unchanged.
        if (bitmap == null) {
            return;
        }
        // Either form of cancellation skips installation, and the new bitmap is recycled at the
        // end instead.
        if ((!isCancelled()) && (!this.options.mCancel)) {
            if (fragment.bitmap != null) {
                fragment.bitmap.recycle();
            }
            View view = fragment.getView();
            if (view == null) {
                // With no view to draw into, the new bitmap is recycled and the fragment is left
                // without one.
                fragment.bitmap = null;
                fragment.wallpaperDrawable.setBitmap(null);
                bitmap.recycle();
            } else {
                fragment.bitmap = bitmap;
                fragment.wallpaperDrawable.setBitmap(bitmap);
                view.postInvalidate();
            }
            // Called whether or not the view existed.
            WallpaperChooserDialogFragment.onWallpaperLoaded(fragment);
            return;
        }
        bitmap.recycle();
    }
}
