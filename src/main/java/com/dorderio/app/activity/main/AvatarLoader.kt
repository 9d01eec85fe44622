/*
 * Sets up a Picasso avatar request for a recycler row: scaled, cropped, transformed, with a
 * circular placeholder.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.NetworkTransformation
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

object AvatarLoader : (Recycler<SocialTarget>, RequestCreator) -> Unit {

    override fun invoke(recycler: Recycler<SocialTarget>, request: RequestCreator) {
        // fit() waits for the target view's measured size, which centerCrop then fills completely.
        request.fit().centerCrop().transform(NetworkTransformation("network"))
            .placeholder(R.drawable.avatar_placeholder_circle)
    }
}
