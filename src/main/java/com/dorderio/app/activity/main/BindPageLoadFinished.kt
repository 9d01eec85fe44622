package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.ScheduledPost

class BindPageLoadFinished(private val position: Int, private val item: ScheduledPost, private val index: Int, private val page: ProjectPage) : (ProjectScheduleComparisonActivity.ViewHolder, Boolean) -> Unit {
  override fun invoke(holder: ProjectScheduleComparisonActivity.ViewHolder, success: Boolean) {
    // Pings the page when its thumbnail failed to load for a holder still showing this position
    ((holder.recycler as? ProjectScheduleComparisonActivity)
      ?.takeIf { !success && holder.itemPosition == position && item.id() !in it.failedIds })?.apply {
      // Posts already in failedIds are skipped; the page number is index plus one, so index 0
      // pings page 1.
      project.pingProjectPageOrFirst(this, index.plus(1), page, "/344/")
    }
  }
}
