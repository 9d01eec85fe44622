/*
 * Configures the page-thumbnail request for a row. It matches BindModificationFunction's
 * transformation, and the error icon depends on whether the post's id is in failedIds.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.utilities.applyPageTransformation
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator

class BindPageImageLoader(private val activity: ProjectScheduleComparisonActivity, private val page: ProjectPage, private val item: ScheduledPost) : (Recycler<ScheduledPost>, RequestCreator) -> Unit {
  override fun invoke(recycler: Recycler<ScheduledPost>, it: RequestCreator) {
    // When the project asks to skip cache, Picasso keeps the loaded image out of both its disk and
    // memory caches.
    if (activity.project.shouldSkipCache())
      it.networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE)

    // The recycler is cast to the activity here, so any other recycler type throws.
    it.applyPageTransformation(page, recycler, null, recycler.viewSize().width / 2 + 8.dpToPx, recycler.viewSize().height / 2, recycler.activity().darkBackgroundColor, item.id() in (recycler as ProjectScheduleComparisonActivity).failedIds)
  }
}
