/*
 * Handles the result of one image load for a placeholder row, and acts only when the load failed
 * while the holder is still bound to the same position. If the uri is in the filler's retryUris,
 * it pings the uri, then either rebinds the load state or shows the fallback image. Otherwise, a
 * uri containing "/thumb/" retries with the placeholder's own value. When no image can be shown,
 * the original is checked through clearIfOriginalNotAccessible. The fitCenterCrop function is
 * passed on to every follow-up load.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.utilities.pingImageUri
import com.dorderio.app.utilities.pingUrlForHolder
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.isHttpUrl
import com.squareup.picasso.RequestCreator

internal class BindImageLoadCallback(
    private val filler: TemplatePlaceholderFiller,
    private val uri: String,
    private val position: Int,
    private val item: TemplatePlaceholder,
    private val viewHolder: TemplatePlaceholderFiller.ImagePlaceholderViewHolder,
    private val fitCenterCrop: (Recycler<TemplatePlaceholder>, RequestCreator) -> Unit
) : (RecyclerViewHolder<TemplatePlaceholder>, Boolean) -> Unit {
    override fun invoke(
        holder: RecyclerViewHolder<TemplatePlaceholder>,
        success: Boolean
    ) {
        with(filler) {
            // Comparing position with boundPosition drops results that arrive after the holder was
            // recycled for another row, so a late load cannot change a different placeholder.
            if (!success && uri in retryUris && position == holder.boundPosition) {
                // Ping the uri and react to whether it can be reached
                pingImageUri(uri, holder, successCode = {
                    viewHolder.bindImageLoadState(position)
                }, errorCode = {
                    viewHolder.bindImageFallback(position, fitCenterCrop)
                })
            } else if (!success && position == holder.boundPosition) {
                // Fall back to the original image, clearing the placeholder if that can't be reached either
                if ("/thumb/" in uri)
                    // A thumbnail uri that failed is retried with the full original value; only if
                    // that load also fails is the original pinged.
                    holder.loadImage(item.value, viewHolder.imageView, progress = null, modification = fitCenterCrop) { loaded ->
                        if (!loaded) clearIfOriginalNotAccessible(holder)
                    }
                else
                    clearIfOriginalNotAccessible(holder)
            }
        }
    }

    // Clears the placeholder unless its original http image answers with status 200
    private fun clearIfOriginalNotAccessible(holder: RecyclerViewHolder<TemplatePlaceholder>) {
        // A null value, or one that is not an http URL, leaves the placeholder unchanged.
        item.value?.let { original ->
            if (original.isHttpUrl()) {
                pingUrlForHolder(original, holder, 5) { _, statusCode ->
                    if (statusCode != 200) {
                        // Resetting the item before notifyItemChanged means the row is redrawn as
                        // an empty placeholder.
                        item.reset()
                        filler.notifyItemChanged(position)
                    }
                    false
                }
            }
        }
    }
}
