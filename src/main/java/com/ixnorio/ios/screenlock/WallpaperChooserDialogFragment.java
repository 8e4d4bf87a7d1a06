/*
 * A gallery of the built-in wallpapers over a large preview of the one picked, painted behind the
 * fragment's view, and a button that sets it as the lock screen's wallpaper file and closes the
 * chooser. Each pick decodes its wallpaper in a WallpaperLoadTask, cancelling the one before.
 */
package com.ixnorio.ios.screenlock;

import android.app.DialogFragment;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorio.ios.screenlock.util.WallpaperDrawable;
import com.ixnorio.ios.screenlock.util.WallpaperStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Each thumbnail's tag is its index into wallpaperResIds. The load task fills bitmap and
 * wallpaperDrawable, then calls onWallpaperLoaded.
 */
@SuppressWarnings("deprecation")
public class WallpaperChooserDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Holds the resource ids in the order of the wallpapers array; a thumbnail's tag indexes into
     * this list.
     */
    final ArrayList<Integer> wallpaperResIds = new ArrayList<Integer>();
    Bitmap bitmap;
    /**
     * Is made once with no image and used as the view's background, so each load shows in the same
     * drawable.
     */
    final WallpaperDrawable wallpaperDrawable = new WallpaperDrawable(null);
    private WallpaperLoadTask loadTask;
    private View setButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedArray wallpapers = getResources().obtainTypedArray(R.array.wallpapers);
        for (int i = 0; i < wallpapers.length(); i++) {
            // getResourceId returns 0 for an entry that is not a resource.
            this.wallpaperResIds.add(wallpapers.getResourceId(i, 0));
        }
        // TypedArray must be recycled after use.
        wallpapers.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_chooser, container, false);
        view.setBackgroundDrawable(this.wallpaperDrawable);
        LinearLayout gallery = (LinearLayout) view.findViewById(R.id.gallery);
        for (int i = 0; i < this.wallpaperResIds.size(); i++) {
            ImageView thumbnail = new ImageView(getActivity());
            thumbnail.setImageResource(this.wallpaperResIds.get(i));
            thumbnail.setPadding(4, 4, 4, 4);
            thumbnail.setTag(i);
            thumbnail.setOnClickListener(this);
            gallery.addView(thumbnail);
        }
        this.setButton = view.findViewById(R.id.set_wallpaper);
        this.setButton.setOnClickListener(this);
        // Starts loading the first wallpaper as soon as the view exists, so a preview shows before
        // any tap.
        selectWallpaper(0);
        return view;
    }

    private void selectWallpaper(int position) {
        if (this.loadTask != null) {
            // Stops the earlier decode, so a slow load cannot overwrite a newer pick.
            this.loadTask.cancelDecode();
        }
        // The set button stays disabled until onWallpaperLoaded finds a bitmap.
        this.setButton.setEnabled(false);
        this.loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(new Integer[]{position});
    }

    /** The preview is in place: centre it in the view and allow setting it. */
    static void onWallpaperLoaded(WallpaperChooserDialogFragment fragment) {
        View view = fragment.getView();
        // getView() is null once the view is gone, and then the bounds are left unchanged.
        if (view != null) {
            fragment.wallpaperDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        }
        // A failed decode leaves bitmap null, which keeps the button disabled.
        fragment.setButton.setEnabled(fragment.bitmap != null);
    }

    @Override
    public void onClick(View view) {
        // Only the set button and the thumbnails have this listener, so any other view here is a
        // thumbnail.
        if (view != this.setButton) {
            selectWallpaper((Integer) view.getTag());
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(WallpaperStorage.getWallpaperDir(), ScreenLockActivity.WALLPAPER_FILE));
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
        }
        // Finishing the host activity closes the chooser along with this fragment.
        getActivity().finish();
    }
}
