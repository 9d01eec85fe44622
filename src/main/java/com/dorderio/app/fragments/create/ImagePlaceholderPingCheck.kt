/*
 * Suspending callback taking a holder and a ping result; it retries one pending image URL with
 * fitCenterCrop applied and updates the filler's pending URLs from the outcome.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.squareup.picasso.RequestCreator

// Reloads the image after a successful ping if the holder still shows the same position.
internal class ImagePlaceholderPingCheck(
  private val position: Int,
  private val uri: String,
  private val viewHolder: TemplatePlaceholderFiller.ImagePlaceholderViewHolder,
  private val fitCenterCrop: (Recycler<TemplatePlaceholder>, RequestCreator) -> Unit,
  private val filler: TemplatePlaceholderFiller,
) : suspend (RecyclerViewHolder<TemplatePlaceholder>, Boolean) -> Unit {
  override suspend fun invoke(holder: RecyclerViewHolder<TemplatePlaceholder>, arg: Boolean) {
    // The position is checked on the invoked holder, but the image loads into the captured
    // viewHolder.
    if (position == holder.boundPosition && arg)
      viewHolder.loadImage(uri, viewHolder.imageView, progress = null, tag = TemplatePlaceholderFiller.ImagePlaceholderViewHolder.placeholderTag(viewHolder), modification = fitCenterCrop) { success ->
        if (success)
          // Removal happens only on success, so a failed retry leaves the URL pending.
          filler.pendingUrls.remove(uri)
      }
  }
}
