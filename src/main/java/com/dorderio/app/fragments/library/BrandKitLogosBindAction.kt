/*
 * Loads a logo's image into its view holder when invoked. On success, it records the drawable's
 * intrinsic size on the item and clears the loading flag. On failure, if the item is still loading
 * and the holder still shows this position, it pings the URL and reloads the image once the URL
 * answers.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitLogo
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.pingForLinkWithResult
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class BrandKitLogosBindAction(
    private val holder: BrandKitLogos.ViewHolder,
    private val item: BrandKitLogo,
    private val modification: Recycler<BrandKitLogo>.(RequestCreator) -> Unit,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        holder.loadImage(item.imageUrl(), holder.image, caller = holder, modification = modification) { success ->
            onLoadResult(this, success)
        }
    }

    private fun onLoadResult(failed: BrandKitLogos.ViewHolder, success: Boolean) {
        if (success) {
            // Storing a positive size makes BrandKitLogosModification fit later loads to this size
            // rather than to width only.
            item.size = Size(
                failed.image.drawable.intrinsicWidth,
                failed.image.drawable.intrinsicHeight
            )

            item.loading = false
        } else if (item.loading && position == failed.itemPosition) {
            // Keep pinging the image until it is available, then reload it if the holder still shows this item
            pingForLinkWithResult(item.imageUrl(), failed, condition = { position == itemPosition }) { pingSuccess ->
                item.loading = false

                // Rechecking the position keeps a holder that was recycled for another item during
                // the ping from showing this logo.
                if (position == itemPosition && pingSuccess)
                    loadImage(item.imageUrl(), image, caller = this, modification = modification)
            }
        }
    }
}
