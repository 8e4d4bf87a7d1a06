/*
 * Frees a MediaPlayer once playback completes by releasing it, so a player cannot be reused after
 * this listener fires.
 */
package com.ixnorio.ios.screenlock;

import android.media.MediaPlayer;

final class PlayerCompletionListener
        implements MediaPlayer.OnCompletionListener {
    final ScreenLockActivity activity;

    PlayerCompletionListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
