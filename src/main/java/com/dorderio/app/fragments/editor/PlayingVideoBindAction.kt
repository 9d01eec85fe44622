/*
 * Binds a playing-video holder to a Media item. It sizes the VideoView from the picker's fitted
 * size and points the view at the item's local file. When the player is ready, playback starts
 * with controls only if the holder was not rebound in the meantime. Player errors are logged and
 * passed to the holder.
 */
package com.dorderio.app.fragments.editor

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.Media
import com.dorderio.core.base.dpToPx
import com.dorderio.core.util.changeVisibility
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.logError
import java.io.File

private class PlayingVideoBindAction(private val picker: DeviceVideoPicker, private val item: Media, private val holder: DeviceVideoPicker.PlayingVideoViewHolder, private val position: Int) : () -> Unit {
    override fun invoke() {
        val size = picker.fitSize(item.size, padding = 4.dpToPx)
        // A fitted width of zero or less falls back to WRAP_CONTENT for both width and height.
        holder.videoView.layoutParams.width = if (size.width > 0) size.width.toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        holder.videoView.layoutParams.height = if (size.width > 0) size.height.toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        // Needed because changing the layoutParams fields in place does not by itself trigger a
        // new layout pass.
        holder.videoView.requestLayout()

        holder.videoView.setVideoURI(File(item.fileUrl!!).fileToUri())

        // Preparation is asynchronous, so position, holder and item are captured here and checked
        // again when the player is ready.
        holder.videoView.setOnPreparedListener { player ->
            onVideoPrepared(position, holder, item, player)
        }

        holder.videoView.setOnErrorListener { player, what, extra ->
            onPlayerError(holder, position, item, player, what, extra)
        }
    }

    private fun onVideoPrepared(position: Int, holder: DeviceVideoPicker.PlayingVideoViewHolder, item: Media, player: MediaPlayer) {
        // Only start playback if the holder is still showing the same item
        if (position == holder.currentPosition() && holder.isBoundTo(item)) {
            // The progress view is hidden before start so it does not cover the playing video.
            holder.progress.changeVisibility(View.GONE)
            holder.videoView.start()
            holder.mediaController.show()
        } else holder.videoView.stopPlayback()
    }

    private fun onPlayerError(holder: DeviceVideoPicker.PlayingVideoViewHolder, position: Int, item: Media, player: MediaPlayer, what: Int, extra: Int): Boolean {
        logError("Media player error: $what, $extra")
        holder.onPlaybackError(position, item)
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true
    }
}
