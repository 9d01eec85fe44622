/*
 * Handles a ping result for a media item. It clears both just-created flags, then loads the image
 * only on success.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem

internal fun onPingResult(
    holder: ElementPicker.ElementViewHolder,
    pingSuccess: Boolean,
    item: MediaItem,
    position: Int,
    url: String,
    bestVersion: MediaItem.MediaVersion
) {
    (item as Media).justCreated = false
    (item.asset as? LibraryItem)?.justCreated = false

    // A recycled holder may now show another item, so stale results are dropped.
    if (position == holder.adapterPosition && pingSuccess)
        holder.loadImage(url, bestVersion, item, position, false)
}
