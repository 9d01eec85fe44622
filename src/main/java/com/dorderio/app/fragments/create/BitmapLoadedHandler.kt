package com.dorderio.app.fragments.create

import android.graphics.Bitmap
import android.view.Gravity
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.boundedSize
import com.dorderio.app.utilities.resizeKeepingAspectRatio
import com.dorderio.app.utilities.scaleToFit
import com.dorderio.core.util.intoWithTagCallback
import com.dorderio.core.util.resizeTo
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator

/**
 * Handles the bitmap fetched for an [ImageViewer]: works out the display size from [item] or [screenSize] and
 * loads the cached image into the viewer. A missing bitmap is reported to [loadLargerVersion] as a failure.
 */
internal class BitmapLoadedHandler(
    private val item: MediaItem?,
    private val screenSize: Size,
    private val loadLargerVersion: (viewer: ImageViewer, success: Boolean) -> Unit,
    private val loadRequest: RequestCreator,
    private val previewUrl: String?,
) : (ImageViewer, Bitmap?) -> Unit {
    override fun invoke(viewer: ImageViewer, bitmap: Bitmap?) {
        if (bitmap != null) {
            // Paid items are sized by their media version; anything else is scaled to fit the
            // screen.
            val fullScreenSize = item?.takeIf { it.paid }?.let { MediaItem.MediaVersion.sizeFor(bitmap, screenSize, it) } ?: scaleToFit(Size(bitmap.width, bitmap.height), screenSize)

            // Only the first loaded bitmap sets the size, so later versions reuse it.
            if (viewer.imageSize == null)
                viewer.initImageSize(fullScreenSize)

            viewer.activity?.let {
                // The builder is mutable, so these settings apply to the loads below
                loadRequest
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .resizeKeepingAspectRatio(boundedSize(it, fullScreenSize))
                    .resizeTo(fullScreenSize.width, fullScreenSize.height)
                    .centerCrop(Gravity.TOP or Gravity.START)

                // With a preview URL, the callback passes the load result to loadLargerVersion;
                // without one, nothing follows this load.
                if (previewUrl != null) {
                    loadRequest.intoWithTagCallback(viewer.imageView ?: return, viewer, loadLargerVersion)
                } else {
                    loadRequest.into(viewer.imageView ?: return)
                }
            }
        } else {
            // A missing bitmap counts as a failed load.
            loadLargerVersion(viewer, false)
        }
    }
}
