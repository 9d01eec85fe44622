/*
 * Wraps another request modification and then sets the Picasso request to offline-only network
 * policy with no fade-in.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.TemplateItem
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator

internal class OfflinePreviewModification(
    private val modification: (Recycler<TemplateItem>, RequestCreator) -> Unit
) : (Recycler<TemplateItem>, RequestCreator) -> Unit {

    override fun invoke(recycler: Recycler<TemplateItem>, requestCreator: RequestCreator) {
        modification.invoke(recycler, requestCreator)

        // This runs after the wrapped modification, so these settings are applied last.
        requestCreator.networkPolicy(NetworkPolicy.OFFLINE).noFade()
    }
}
