/*
 * Reacts to a network check for a preview that failed to load. It acts only while the position is
 * still the current page. There it may load the editor's own preview URL and shows a status
 * message that depends on connectivity. It then pings the project so that page gets generated.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.recycler.Recycler
import android.view.View
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.setTextRes
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

internal class PagePreviewRequest(
        private val position: Int,
        private val order: PageOrder,
        private val modification: (Recycler<ProjectPage>, RequestCreator) -> Unit,
        private val item: ProjectPage
) : (Boolean) -> Unit {

    override fun invoke(isNetworkAvailable: Boolean) {
        if (position == order.currentPage) {
            // argEditorCurrentPage is 1-based, so page 3 in the editor matches position 2 here.
            if (position == order.argumentsInstance.getInt("argEditorCurrentPage") - 1) {
                // Use the editor's preview for the page it currently has open
                order.argumentsInstance.getString("argPreviewUrl").let {
                    if (!it.isNullOrEmpty())
                        order.loadImage(it, order.previewSize, modification = modification)
                }
            }

            order.previewStatusView?.setTextRes(if (isNetworkAvailable) R.string.generating_design_preview else R.string.please_check_your_connection)
            order.previewStatusView?.visibility = View.VISIBLE

            // Pings page number position + 1. If the activity is gone, the method returns without
            // pinging.
            order.project.pingProjectPageOrFirst(order.activity ?: return, position + 1, item, "/877/")
        }
    }
}
