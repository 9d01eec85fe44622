/*
 * Adjusts each Picasso request made for a string recycler, scaling the image to its target and
 * showing a sized placeholder while it loads.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Size
import com.dorderio.app.utilities.sizedPlaceholder
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class PrintOptionBindLambda(
  private val activity: OrderPrintActivity
) : Function2<Recycler<String>, RequestCreator, Unit> {
  override fun invoke(recycler: Recycler<String>, it: RequestCreator) {
    // fit waits for the target's measured size; centerInside keeps the whole image within it.
    it.fit().centerInside()
    it.placeholder(sizedPlaceholder(recycler.contextActivity, Size(100, 100), activity.darkBackgroundColor))
  }
}
