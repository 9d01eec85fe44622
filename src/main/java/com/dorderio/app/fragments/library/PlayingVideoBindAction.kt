/*
 * Sizes a recycled holder's video view, sets its source, and starts playback only if the holder
 * still shows this item at this position when the player is ready. Errors are logged and passed to
 * the holder's retryPlayback with the same position and item.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.BrandKitElement
import com.dorderio.app.utilities.scaleToFit
import com.dorderio.core.base.dpToPx
import com.dorderio.core.util.logError
import com.dorderio.core.util.stopVideo
import com.dorderio.core.util.toUri

private class PlayingVideoBindAction(private val videos: BrandKitVideos, private val item: BrandKitElement, private val holder: BrandKitVideos.PlayingVideoViewHolder, private val position: Int) : () -> Unit {
    override fun invoke() {
        val size = videos.scaleToFit(item.size, spacingVertical = 4.dpToPx)
        // Both dimensions fall back to WRAP_CONTENT together when the fitted width is not
        // positive.
        holder.videoView.layoutParams.width = if (size.width > 0f) size.width.toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        holder.videoView.layoutParams.height = if (size.width > 0f) size.height.toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        holder.videoView.requestLayout()

        holder.videoView.setVideoURI(item.url?.toUri())
        holder.videoView.setOnPreparedListener { _ ->
            if (position == holder.position() && holder.isBoundTo(item)) {
                holder.thumbnail.visibility = View.GONE
                holder.videoView.start()
                holder.progressBar.hide()
            } else {
                holder.videoView.stopVideo()
            }
        }
        holder.videoView.setOnErrorListener { _, what, extra ->
            "Media player error: $what, $extra".logError()
            holder.retryPlayback(position, item)
            // Returning true marks the error as handled, so VideoView skips its own error
            // handling.
            true
        }
    }
}
