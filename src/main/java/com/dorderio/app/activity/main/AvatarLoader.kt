package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.NetworkTransformation
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

object AvatarLoader : (Recycler<SocialTarget>, RequestCreator) -> Unit {

    override fun invoke(p1: Recycler<SocialTarget>, p2: RequestCreator) {
        // fit() sizes the request to the target view, which centerCrop() needs; Picasso rejects
        // centerCrop() without a target size.
        p2.fit().centerCrop().transform(NetworkTransformation("network"))
            .placeholder(R.drawable.avatar_placeholder_circle)
    }
}
