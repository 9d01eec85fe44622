/*
 * Binds one comparison row with a single BindModificationFunction for the page. It loads the page
 * thumbnail into the comparison image and the post's own image into the main image.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.ScheduledPost

class BindItemThumbnail(private val holder: ProjectScheduleComparisonActivity.ViewHolder, private val pageThumbUrl: String, private val item: ScheduledPost, private val page: ProjectPage, private val position: Int, private val index: Int) : () -> Unit {
  override fun invoke() {
    val modification = BindModificationFunction(page)
    // Only this load gets a loadFinished callback, so a failure ping can come from the thumbnail
    // but never from the main image.
    holder.loadImage(
      pageThumbUrl,

      holder.comparisonImage,

      target = holder,

      listener2 = BindModificationImageLoader(
        modification,
        item
      ),

      loadFinished = BindModificationLoadFinished(
        position,
        item,
        index,
        page
      )
    )

    holder.loadImage(
      item.getItemUrl(),

      holder.mainImage,

      target = holder,

      listener2 = BindItemImageLoader(
        item,
        modification
      )
    )
  }
}
