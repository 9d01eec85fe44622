/*
 * Applies the page transformation to a picture request on the dark background color, and leaves
 * the error icon to the caller's flag.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.utilities.applyPageTransformation
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class BindModificationFunction(private val page: ProjectPage) : Function3<Recycler<ScheduledPost>, RequestCreator, Boolean, Unit> {
  override fun invoke(recycler: Recycler<ScheduledPost>, it: RequestCreator, drawErrorIcon: Boolean) {
    // For a 400 x 300 px view, this passes 200 px plus 8dp and 150 px.
    it.applyPageTransformation(
      page,
      recycler,
      null,
      recycler.viewSize().width / 2 + 8.dpToPx,
      recycler.viewSize().height / 2,
      recycler.activity().darkBackgroundColor,
      drawErrorIcon
    )
  }

}
