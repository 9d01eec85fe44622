/*
 * Failure callback that, when the holder still shows the position and has no drawable, sets the
 * element's thumbUrl to the string "failed" and then requests a new thumbnail.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.EditorElement

internal class ThumbnailFailureCallback(private val holder: Layers.ViewHolder, private val position: Int, private val item: EditorElement) : () -> Unit {
    override fun invoke() {
        if (holder.bindingAdapterPosition == position && holder.ivThumbnail.drawable == null) {
            item.thumbUrl = "failed"
            holder.requestThumbnail(position, item)
        }
    }
}
