/*
 * Runs as a bind callback for one video row. It first sizes the row and player from the item's
 * stored size, then starts playback through MediaToolsProvider. Once the video is playing, it
 * resizes the player to the reported size, or resets the container if the holder now shows another
 * item.
 */
package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.model.BrandKitElement
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.app.utilities.scaleToFit
import com.dorderio.core.base.dpToPx

internal class PlayingBindAction(
    private val videos: BrandKitVideos,
    private val item: BrandKitElement,
    private val holder: BrandKitVideos.PlayingExoPlayerViewHolder,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        var scaledSize: Size = videos.scaleToFit(item.size, spacingVertical = 4.dpToPx)
        // A non-positive scaled width means the size is unknown, so the row fills its parent and
        // the player height falls back to half the container width.
        holder.rootView.layoutParams.width = if (scaledSize.width > 0) scaledSize.width.toInt() else RecyclerView.LayoutParams.MATCH_PARENT
        holder.playerView.layoutParams.height = if (scaledSize.width > 0) scaledSize.height.toInt() else (holder.container.width / 2)
        holder.playerView.requestLayout()

        MediaToolsProvider.playVideo(
            holder.container,
            item.path,
            onClick = { holder.onItemClicked(position, item) },
            onPlaying = { size ->
                // The video might have already been replaced
                if (position == holder.itemPosition && holder.isCurrentItem(item)) {
                    holder.placeholder.setVisibility(View.GONE)
                    if (size != null) {
                        item.applySize(size)
                        scaledSize = videos.scaleToFit(size, spacingVertical = 4.dpToPx)
                        holder.playerView.layoutParams.width = scaledSize.width.toInt()
                        holder.playerView.layoutParams.height = scaledSize.height.toInt()
                        holder.playerView.requestLayout()
                    }
                } else {
                    // Reached when the holder has been rebound to a different position or item
                    // since playback started.
                    with(videos) { this@PlayingBindAction.holder.container.reset() }
                }
            }
        )
    }
}
