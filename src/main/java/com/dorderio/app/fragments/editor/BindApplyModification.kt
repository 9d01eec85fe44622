/*
 * Wraps an image modification so it runs only while the holder's recycler is a PageOrder with an
 * active view, passing the request and error-icon flag through unchanged.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.hasActiveView
import com.dorderio.app.model.ProjectPage
import com.squareup.picasso.RequestCreator

class BindApplyModification(
    private val holder: PageOrder.ViewHolder,
    private val modification: (Recycler<ProjectPage>, RequestCreator, Boolean) -> Unit
) : (RequestCreator, Boolean) -> Unit {
    /**
     * Does nothing when the holder's recycler is not a PageOrder.
     */
    override fun invoke(it: RequestCreator, drawErrorIcon: Boolean) {
        (holder.recycler as? PageOrder)?.let { recycler ->
            // Only modify the image while the fragment still has its view
            if (recycler.hasActiveView)
                modification(recycler, it, drawErrorIcon)
        }
    }
}
