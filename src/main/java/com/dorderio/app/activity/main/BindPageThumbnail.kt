/*
 * Loads the page thumbnail into a row's main image. BindPageImageLoader prepares the request, and
 * BindPageLoadFinished handles the outcome for this position and index.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.ScheduledPost

class BindPageThumbnail(private val holder: ProjectScheduleComparisonActivity.ViewHolder, private val pageThumbUrl: String, private val activity: ProjectScheduleComparisonActivity, private val page: ProjectPage, private val item:ScheduledPost, private val position: Int, private val index: Int) : () -> Unit {
  override fun invoke() {
    // Unlike BindItemThumbnail, this loads only one image.
    holder.loadImage(
      pageThumbUrl,
      holder.mainImage,
      target = holder,
      listener2 = BindPageImageLoader(activity, page, item),
      loadFinished = BindPageLoadFinished(position, item, index, page)
    )
  }
}
