/*
 * Opens WallpaperChooserActivity from the settings screen when clicked and records an analytics
 * event for the built-in wallpaper choice.
 */
package com.ixnorio.ios.screenlock;

import android.content.Intent;
import android.view.View;

import com.util.Analytics;

final class IosWallpaperClickListener implements View.OnClickListener {
    final Setting setting;

    IosWallpaperClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // Builds an explicit class intent that uses the settings screen as the context.
        intent.setClass(setting, WallpaperChooserActivity.class);
        setting.startActivity(intent);
        Analytics.sendEvent("Setting", "wallpaper_select_ios", "label");
    }
}
