/*
 * Configures a Picasso request to fit its target and centre the image inside, ignoring the
 * recycler.
 */
package com.dorderio.app.fragments.library

import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

object SetValueImageFit : (Recycler<*>, RequestCreator) -> Unit {
    override fun invoke(recycler: Recycler<*>, r: RequestCreator) {
        r.fit().centerInside()
    }
}
