/*
 * Opens a system chooser for picking any image as a custom wallpaper and logs the custom
 * selection.
 */
package com.ixnorio.ios.screenlock;

import android.content.Intent;
import android.view.View;

import com.util.Analytics;

final class WallpaperPickClickListener implements View.OnClickListener {
    final Setting setting;

    WallpaperPickClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent().setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // Request code 1 identifies this pick when the result returns to the settings screen.
        setting.startActivityForResult(Intent.createChooser(intent, setting.getString(R.string.dialog_wallpaper_select_title)), 1);
        Analytics.sendEvent("Setting", "wallpaper_select_custom", "label");
    }
}
