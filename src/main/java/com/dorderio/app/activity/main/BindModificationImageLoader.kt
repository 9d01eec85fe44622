/*
 * Runs the shared modification on the thumbnail request, and draws the error icon only when the
 * post's id is in failedIds.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class BindModificationImageLoader(private val modification: Function3<Recycler<ScheduledPost>, RequestCreator, Boolean, Unit>, private val item: ScheduledPost) : (Recycler<ScheduledPost>, RequestCreator) -> Unit {
  override fun invoke(recycler: Recycler<ScheduledPost>, it: RequestCreator) {
    // Requires the recycler to be a ProjectScheduleComparisonActivity, because the hard cast
    // throws otherwise.
    modification.invoke(
      recycler, it,
      item.id() in (recycler as ProjectScheduleComparisonActivity).failedIds
    )
  }

}
