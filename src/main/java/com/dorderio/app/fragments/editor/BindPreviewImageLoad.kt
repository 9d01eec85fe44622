/*
 * Used for preview-image loads: forwards the request to the modification, with the selected flag
 * set when the item's id is in the PageOrder's selected ids.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

class BindPreviewImageLoad(
    private val modification: (Recycler<ProjectPage>, RequestCreator, Boolean) -> Unit,
    private val item: ProjectPage
) : (Recycler<ProjectPage>, RequestCreator) -> Unit {
    override fun invoke(loadImage: Recycler<ProjectPage>, it: RequestCreator) {
        // Throws if the recycler is not a PageOrder.
        modification(loadImage, it, (loadImage as PageOrder).selectedIds.contains(item.id))
    }
}
