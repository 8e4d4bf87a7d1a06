/*
 * Shows the built-in wallpapers to choose from, in a WallpaperChooserDialogFragment.
 */
package com.ixnorio.ios.screenlock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the wallpaper chooser fragment as its whole content.
 */
@SuppressWarnings("deprecation")
public class WallpaperChooserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new WallpaperChooserDialogFragment()).commit();
        }
    }
}
