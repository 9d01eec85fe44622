/*
 * Loads the best media version's image into an image placeholder holder, sizing the request from
 * that version's dimensions when known, and resets the placeholder and refreshes its row if the
 * load fails.
 */
package com.dorderio.app.fragments.create

import android.view.Gravity
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator
import kotlin.jvm.internal.Lambda

internal class ImagePlaceholderBindLambda(
  private val bestVersion: MediaItem.MediaVersion,
  private val filler: TemplatePlaceholderFiller,
  private val holder: TemplatePlaceholderFiller.ImagePlaceholderViewHolder,
  private val fitCenterCrop: (Recycler<TemplatePlaceholder>, RequestCreator) -> Unit,
  private val item: TemplatePlaceholder,
  private val position: Int,
) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    // A fitted size, with 4 dp of horizontal padding, is used only when width and ratio are both
    // positive; otherwise fitCenterCrop shapes the request instead.
    val size = if (bestVersion.size.width > 0f && bestVersion.ratio > 0f)
      filler.fitSize(bestVersion.size, paddingX = dpToPx(4))
    else
      null

    holder.loadImage(bestVersion.url, holder.imageView, progress = null, tag = TemplatePlaceholderFiller.ImagePlaceholderViewHolder.placeholderTag(holder), modification = { rc ->
      if (size != null)
        rc.resize(size.width, size.height).centerCrop(Gravity.TOP or Gravity.START)
      else
        fitCenterCrop(this, rc)
    }) { success ->
      if (!success) {
        // On failure the placeholder is reset and its position redrawn.
        item.reset()
        filler.notifyItemChanged(position)
      }
    }
  }
}
