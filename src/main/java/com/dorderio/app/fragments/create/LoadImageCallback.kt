/*
 * Reacts to a media preview load finishing for a picker row, and is invoked with the holder and a
 * success flag. On success it resizes the row's image view and copies the drawable's intrinsic
 * size into the item and its asset. On failure it may poll the item's link and bind the image
 * again. Every view change first checks that the holder is still bound to the same position,
 * because holders are recycled while loads run.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.fragments.create.MediaPicker.ViewHolder
import com.dorderio.app.model.AssetBase
import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.pingForLinkThatIsGeneratingWithCallback
import com.dorderio.core.util.fitToContainer
import com.dorderio.core.util.hasActiveView

/**
 * Handles the result of loading a media preview into a [ViewHolder]. On success the item's size is taken from the
 * loaded drawable; on failure a freshly created item is pinged until its link is ready and then loaded again.
 */
internal class LoadImageCallback(
    private val position: Int,
    private val picker: MediaPicker,
    private val item: Media,
    private val pingOnFailure: Boolean,
    private val url: String?,
    private val bestVersion: MediaItem.MediaVersion?,
    private val aspectFitSize: Size?
): (ViewHolder, Boolean) -> Unit {
    override fun invoke(holder: ViewHolder, success: Boolean) =
            onImageLoaded(holder, success)

    fun onImageLoaded(holder: ViewHolder, success: Boolean) {
        if (success) {
            if (position == holder.boundPosition) {
                // -2 is WRAP_CONTENT, so the view's height follows the loaded drawable.
                ViewHolder.imageView(holder).layoutParams.height = -2
                ViewHolder.imageView(holder).requestLayout()

                if (picker.shouldScaleImages()) {
                    ViewHolder.imageView(holder).fitToContainer(holder.recycler?.recyclerView)
                }
            }

            // The size is recorded only for items without versions, and a Size is created and
            // stored on the item if none exists yet.
            if (item.versions.isNullOrEmpty()) {
                val size = item.size ?: Size(0, 0).also { item.size = it }
                size.width = ViewHolder.imageView(holder).drawable.intrinsicWidth
                size.height = ViewHolder.imageView(holder).drawable.intrinsicHeight

                if (item.asset != null) {
                    // A BrandKitImage's size is preferred, and otherwise an AssetBase's size is
                    // used, so the asset matches the item's new dimensions.
                    val assetSize = (item.asset as? BrandKitImage)?.size ?:
                            (item.asset as? AssetBase)?.size

                    if (assetSize != null) assetSize.width = size.width
                    if (assetSize != null) assetSize.height = size.height
                }
            }
        } else if (url != null &&
            pingOnFailure &&
            item.justCreated &&
            position == holder.boundPosition
        ) {
            // Polling happens only for items flagged justCreated, which are presumably still
            // generating, and only while the holder shows this position.
            pingForLinkThatIsGeneratingWithCallback(url!!, holder, condition = { h, _ ->
                // Keep pinging only while the fragment is active and the holder still shows this position
                h.recycler?.fragment?.hasActiveView() == true && position == h.boundPosition
            }) { h, success2 ->
                item.justCreated = false

                (item.asset as? LibraryItem)?.justCreated = false

                if (position == h.boundPosition && success2)
                    bindImage(h, url, bestVersion, aspectFitSize, position, picker, item, false)
            }
        } else if (position == holder.boundPosition) {
            // On a plain failure, the image view's tag is cleared.
            ViewHolder.imageView(holder).tag = null
        }
    }
}
