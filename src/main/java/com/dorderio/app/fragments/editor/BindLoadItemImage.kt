package com.dorderio.app.fragments.editor

import com.dorderio.app.model.ProjectPage2
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

class BindLoadItemImage(
    private val modification: (Recycler<ProjectPage2>, RequestCreator, Boolean) -> Unit,
    private val item: ProjectPage2
) : (Recycler<ProjectPage2>, RequestCreator) -> Unit {
    override fun invoke(loadImage: Recycler<ProjectPage2>, it: RequestCreator) {
        // The boolean tells the modification whether this page is selected. The recycler must be a
        // PageOrder, or the cast throws.
        modification(loadImage, it, (loadImage as PageOrder).selectedIds.contains(item.id))
    }
}
