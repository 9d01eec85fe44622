/*
 * Prepares a scheduled post's main-image request, then hands it to the shared modification.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class BindItemImageLoader(private val item: ScheduledPost, private val modification: Function3<Recycler<ScheduledPost>, RequestCreator, Boolean, Unit>) : (Recycler<ScheduledPost>, RequestCreator) -> Unit {
  override fun invoke(recycler: Recycler<ScheduledPost>, it: RequestCreator) {
    // This step is skipped when the item has no URL, which leaves the key unset.
    item.getItemUrl()?.let { url -> it.stableKey(url) }
    // Always passes true for drawErrorIcon.
    modification.invoke(recycler, it, true)
  }
}
