/*
 * Callback for a thumbnail load that switches the view to center-crop only on success, and only
 * while the holder still shows the captured position.
 */
package com.dorderio.app.fragments.editor

import android.widget.ImageView

internal class CenterCropOnSuccess(private val position: Int) : (Layers.ViewHolder, Boolean) -> Unit {
    override fun invoke(holder: Layers.ViewHolder, success: Boolean) {
        if (success && holder.bindingAdapterPosition == position)
            holder.ivThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
