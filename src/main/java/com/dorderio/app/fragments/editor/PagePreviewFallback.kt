/*
 * Handles the result of a page preview load. On failure, if the page was never loaded and is still
 * the selected, visible one, it checks the network. The check's result goes to a
 * PagePreviewRequest for the same page.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.checkNetworkAvailable
import com.dorderio.core.util.hasActiveView
import com.squareup.picasso.RequestCreator

internal class PagePreviewFallback(
        private val item: ProjectPage,
        private val position: Int,
        private val modification: (Recycler<ProjectPage>, RequestCreator) -> Unit
) : (PageOrder, Boolean) -> Unit {

    override fun invoke(order: PageOrder, success: Boolean) {
        if (!success && !order.loadedIds.contains(item.id)) { // The image failed to load and this page isn't loaded yet
            // Skips pages the user has moved away from, and views that are already torn down.
            if (order.selectedPosition == position && order.hasActiveView) {
                order.checkNetworkAvailable(PagePreviewRequest(
                    position, order,
                    modification, item
                ))
            }
        }
    }
}
