package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.core.base.recycler.RecyclerViewHolder
import kotlin.jvm.internal.Lambda

internal class ImagePlaceholderFallbackResult(
  private val item: TemplatePlaceholder,
  private val capturedHolder: RecyclerViewHolder<TemplatePlaceholder>,
  private val filler: TemplatePlaceholderFiller,
  private val position: Int,
) : Lambda<Unit>(2), (RecyclerViewHolder<TemplatePlaceholder>, Boolean) -> Unit {
  override fun invoke(holder: RecyclerViewHolder<TemplatePlaceholder>, arg: Boolean) {
    // Only a failed load falls back to loadImageIfRemote, using capturedHolder rather
    // than the invoked holder.
    if (!arg)
      PlaceholderImageLoader.loadImageIfRemote(item, capturedHolder, filler, position)
  }
}
