/*
 * Configures a Picasso request for a social target's avatar: it fits and center-crops the image to
 * the view, applies a NetworkTransformation keyed by "network_" plus the target's string form, and
 * shows a circular placeholder.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.NetworkTransformation
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

internal class ViewHolderBindLambda(private val item: SocialTarget) : (Recycler<SocialTarget>, RequestCreator) -> Unit {
    override fun invoke(recycler: Recycler<SocialTarget>, request: RequestCreator) {
        request.fit().centerCrop().transform(NetworkTransformation("network_$item")).placeholder(R.drawable.avatar_placeholder_circle)
    }
}
