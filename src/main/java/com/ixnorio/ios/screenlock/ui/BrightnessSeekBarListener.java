/*
 * Sets the panel's brightness when the user moves its seek bar.
 */
package com.ixnorio.ios.screenlock.ui;

import android.widget.SeekBar;

/**
 * Passes seek bar moves to the panel's brightness.
 */
final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PanelView panel;

    BrightnessSeekBarListener(PanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made in code, such as setProgress, so that only the user's drags set the
        // brightness.
        if (fromUser) {
            PanelView.applyBrightness(this.panel, progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
