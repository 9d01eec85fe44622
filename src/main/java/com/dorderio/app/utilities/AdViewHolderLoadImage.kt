/*
 * Shared Picasso request setup for ad images: it sets the header drawable as both placeholder and
 * error image, then loads the request through the recycler.
 */
package com.dorderio.app.utilities

import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.loadInto
import com.dorderio.core.util.setPlaceholderAndError
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

object AdViewHolderLoadImage: (Recycler<*>, RequestCreator) -> Unit {
    override fun invoke(recycler: Recycler<*>, request: RequestCreator) {
        request.setPlaceholderAndError(R.drawable.header).loadInto(recycler)
    }
}
