/*
 * Callback that shows or hides the preview image after a preview load reports its outcome. On
 * success with a preview source, it uses the media item's best large version, or else its
 * thumbnail size and source URL. It writes any known size into the shared IntRef holders and loads
 * the image scaled along its longer side. If the size is still unknown, it fetches the image and
 * passes it to LargerPreviewCallback. On failure, it hides the image and shows the fallback view.
 */
package com.dorderio.app.activity

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.CornerRadiusTransform
import com.dorderio.app.utilities.placeholderDrawable
import com.dorderio.core.base.dpToPx
import com.dorderio.core.util.fetch
import com.dorderio.core.util.load
import com.dorderio.core.util.withPlaceholder
import kotlin.jvm.internal.Ref

internal class PreviewLoader(
    private val imageView: ImageView,
    private val imageWidth: Ref.IntRef,
    private val imageHeight: Ref.IntRef,
    private val width: Int,
    private val height: Int
) : (AvailableCreditActivity, Boolean) -> Unit {
    override fun invoke(activity: AvailableCreditActivity, success: Boolean) {
        loadInto(activity, success)
    }

    private fun loadInto(activity: AvailableCreditActivity, success: Boolean) {
        if (success) {
            imageView.visibility = View.VISIBLE

            if (activity.previewSource != null) {
                val mediaItem = activity.mediaItem
                val bestLargeVersion = mediaItem?.getBestLargeVersion()
                val size = bestLargeVersion?.size ?: mediaItem?.thumbSize

                if (size != null) {
                    imageWidth.element = size.width.toInt()
                    imageHeight.element = size.height.toInt()
                }

                // Only the part of the source URL before "/tab/" is kept. A URL without that
                // segment is used whole.
                val url = bestLargeVersion?.url ?: mediaItem?.sourceUrl?.substringBefore("/tab/")
                val request = url.load().transform(CornerRadiusTransform(1.dpToPx))

                // The refs may hold sizes from this call or from earlier writes. A zero or
                // negative side counts as unknown and sends the image down the fetch path.
                if (imageWidth.element > 0 && imageHeight.element > 0) {
                    // Resize along the longer side
                    if (imageWidth.element > imageHeight.element)
                        // Example: an 800x600 image is wider than tall, so only the target width
                        // is given and the height stays 0.
                        request.resize(width, 0)
                    else
                        request.resize(0, height)

                    request.withPlaceholder(if (success) activity.previewImage.drawable else placeholderDrawable(activity,
                        Size(imageWidth.element, imageHeight.element)
                    )).centerCrop(Gravity.TOP or Gravity.START).into(activity.previewImage)
                } else
                    url.load().fetch(activity) { LargerPreviewCallback(url ?: "", success).loadLargerPreview(this, it) }
            }
        } else {
            imageView.visibility = View.GONE
            activity.previewFallback.visibility = View.VISIBLE
        }
    }
}
