package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.hasActiveView

// True while the holder still shows the same position inside a fragment with an active view.
internal class ImagePlaceholderStillCurrent(
  private val position: Int
) : suspend (RecyclerViewHolder<TemplatePlaceholder>, String) -> Boolean {
  /**
   * sourceUrl plays no part; a recycled holder or a fragment without a view gives false.
   */
  override suspend fun invoke(holder: RecyclerViewHolder<TemplatePlaceholder>, sourceUrl: String): Boolean =
    holder.recycler?.fragment?.hasActiveView == true && position == holder.boundPosition
}
