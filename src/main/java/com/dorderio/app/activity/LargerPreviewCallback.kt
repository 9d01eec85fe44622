/*
 * Replaces the activity's preview with a larger image once a first bitmap is available. The
 * bitmap, the preview view's current size and the activity's media item give a target size. The
 * request for largerUrl is resized to that size, cropped toward the top-left and shown in the same
 * preview view. A null bitmap does nothing.
 */
package com.dorderio.app.activity

import android.graphics.Bitmap
import android.view.Gravity
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.placeholderDrawable
import com.dorderio.core.util.load
import com.dorderio.core.util.resizeTo
import com.dorderio.core.util.withPlaceholder

internal class LargerPreviewCallback(
    private val largerUrl: String,
    private val success: Boolean
) {
    fun loadLargerPreview(activity: AvailableCreditActivity, bitmap: Bitmap?) {
        if (bitmap != null) {
            // Target size comes from the bitmap, fitted into the view's current size as the
            // media item's best version scales.
            val targetSize = activity.previewImage.run {
                MediaItem.MediaVersion.calculateSize(
                    bitmap,
                    Size(width, height),
                    activity.mediaItem
                )
            }

            // When success is true, the preview's current drawable stays as the placeholder, so
            // the view is not blank while the larger image loads. Otherwise a placeholder of the
            // target size is built.
            val placeholder = when {
                success -> activity.previewImage.drawable
                else -> placeholderDrawable(activity, targetSize)
            }

            largerUrl.load()
                .withPlaceholder(placeholder)
                .resizeTo(targetSize.width, targetSize.height)
                .centerCrop(Gravity.TOP or Gravity.START)
                .into(activity.previewImage)
        }
    }
}
