/*
 * Loads a video cover thumbnail into the holder, passing an empty path when the picker says to
 * skip this item. The loaded result is resized to the item's size when both dimensions are
 * positive, otherwise it is fitted to the recycler, each with 4dp padding.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Media
import com.dorderio.app.utilities.setThumbnail as resizeToFit
import com.dorderio.core.base.dpToPx
import com.dorderio.core.util.loadThumbnail as fitToRecycler

private class VideoThumbnailBindAction(private val holder: DeviceVideoPicker.VideoViewHolder, private val picker: DeviceVideoPicker, private val item: Media) : () -> Unit {
    override fun invoke() {
        val s = if (picker.shouldSkipThumbnail(item)) "" else item.fileUrl!!
        // No progress view is passed, so this load does not show or hide a spinner.
        holder.loadVideoThumbnail(s, holder.coverThumbnail, progress = null, caller = holder, modification = { r ->
            val size = item.size
            if (size != null && size.width > 0 && size.height > 0)
                r.resizeToFit(size, this, padding = 4.dpToPx)
            else
                r.fitToRecycler(this, padding = 4.dpToPx)
        })
    }
}
