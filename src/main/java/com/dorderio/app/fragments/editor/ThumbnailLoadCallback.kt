/*
 * Load callback that requests a fresh thumbnail after a failed load if the holder still shows the
 * captured position. It does nothing on success.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.EditorElement

internal class ThumbnailLoadCallback(private val position: Int, private val item: EditorElement) : (Layers.ViewHolder, Boolean) -> Unit {
    override fun invoke(holder: Layers.ViewHolder, success: Boolean) {
        if (!success && position == holder.bindingAdapterPosition)
            holder.requestThumbnail(position, item)
    }
}
