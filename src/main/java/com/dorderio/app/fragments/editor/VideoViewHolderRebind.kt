/*
 * Refreshes a video item's size and orientation off the main thread, then either rebinds that row
 * or hides its spinner. If the holder still shows the same position, it carries out a preview or
 * selection that the picker had queued for this item.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.editor.updateSizeAndOrientation as updateVideoSizeAndOrientation
import com.dorderio.core.base.recycler.items
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.changeVisibility
import com.dorderio.core.util.hasActiveView
import kotlinx.coroutines.withContext

private suspend fun DeviceVideoPicker.VideoViewHolder.updateVideoViewHolder(position: Int, item: Media) {
    // A true result makes the recycler update the row; otherwise the spinner is hidden, but only
    // while the holder still shows this position.
    if (withContext(backgroundDispatcher()) { item.updateVideoSizeAndOrientation() })
        recycler?.updateItem(position)
    else {
        if (position == currentPosition())
            progress.changeVisibility(View.GONE)
    }

    // Checked again after the suspension, because the holder may have been recycled to another
    // position.
    if (position == currentPosition()) {
        // Continue a preview or selection that was waiting for this item
        val picker = recycler as? DeviceVideoPicker
        val previewMedia = picker?.mediaToPreview
        // A queued preview takes priority; a queued selection is considered only when no preview
        // is waiting.
        if (previewMedia != null) {
            // The preview opens only if the queued media is still at this position and the
            // fragment has an active view.
            if (previewMedia == recycler?.items?.getOrNull(position) && recycler?.fragment?.hasActiveView == true) {
                (recycler as? DeviceVideoPicker)?.run {
                    pendingPreview = null
                    recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.let { openPreview(previewMedia, it, position) }
                }
            }
        } else {
            (recycler as? DeviceVideoPicker)?.mediaToSelect?.takeIf { it == recycler?.items?.getOrNull(position) }?.let {
                (recycler as? DeviceVideoPicker)?.run {
                    pendingSelection = null
                    selectMedia(position, it)
                }
            }
        }
    }
}
