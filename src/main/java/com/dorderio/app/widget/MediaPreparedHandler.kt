package com.dorderio.app.widget

import android.media.MediaPlayer

/** What a widget's media player does once prepared: like the app's other previews, it loops until stopped. */
object MediaPreparedHandler {
    @JvmStatic
    fun onMediaPrepared(player: MediaPlayer) {
        player.isLooping = true
    }
}
