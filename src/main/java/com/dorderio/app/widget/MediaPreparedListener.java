/*
 * Stateless listener that passes each prepared MediaPlayer straight to the static
 * MediaPreparedHandler.onMediaPrepared; neither constructor sets any state.
 */
package com.dorderio.app.widget;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public MediaPreparedListener() {
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MediaPreparedHandler.onMediaPrepared(mediaPlayer);
    }

    public MediaPreparedListener(int i) {
    }
}
