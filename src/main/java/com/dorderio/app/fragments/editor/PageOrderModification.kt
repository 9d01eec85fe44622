/*
 * Prepares a Picasso request for one page thumbnail. It sets caching, lets the optional print
 * product adjust the request for the page position, and then calls preparePage with rounded
 * corners and the caller's error-icon flag.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.PrintProduct
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.utilities.preparePage
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator

internal class PageOrderModification(
    val order: PageOrder,
    val printProduct: PrintProduct?,
    val position: Int,
    val item: ProjectPage
) : (Recycler<ProjectPage>, RequestCreator, Boolean) -> Unit {

    override fun invoke(recycler: Recycler<ProjectPage>, creator: RequestCreator, drawErrorIcon: Boolean) {
        // Projects created without opening skip storing the image in Picasso's network and memory
        // caches.
        if (order.project.wasCreatedWithoutOpening)
            creator.networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE)

        printProduct?.applyTo(creator, position, true)

        creator.preparePage(
            item,
            recycler,
            cornerRadiusPx = 12.dpToPx,
            drawErrorIcon = drawErrorIcon
        )
    }
}
