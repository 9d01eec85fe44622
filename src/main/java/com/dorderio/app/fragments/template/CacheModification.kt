/*
 * Wraps a recycler request modification, runs it first, then limits the Picasso request to the
 * offline cache with no fade-in; invoke delegates so an instance serves as a plain function.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.TemplateItem
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator

class CacheModification constructor(
    private val modification: Recycler<TemplateItem>.(RequestCreator) -> Unit
) : (Recycler<TemplateItem>, RequestCreator) -> Unit {
    fun loadFromCache(recycler: Recycler<TemplateItem>, it: RequestCreator) {
        recycler.modification(it)
        it.networkPolicy(NetworkPolicy.OFFLINE).noFade()
    }

    override fun invoke(recycler: Recycler<TemplateItem>, it: RequestCreator) = loadFromCache(recycler, it)
}
