/*
 * Continues a network check for a page whose image failed to load. If the holder still shows that
 * page and the network is up, it first loads the editor's preview URL when this is the current
 * page. It then pings the project for the page image.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.args
import com.squareup.picasso.RequestCreator

class BindNetworkAvailable(
    private val position: Int,
    private val holder: PageOrder.ViewHolder,
    private val order: PageOrder,
    private val recycler: PageOrder,
    private val item: ProjectPage,
    private val modification: (Recycler<ProjectPage>, RequestCreator, Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isNetworkAvailable: Boolean) {
        // The holder may have been rebound to another item while the check ran, so stale callbacks
        // exit here.
        if (position != holder.position())
            return

        // The argument is one-based: argEditorCurrentPage 3 matches position 2.
        if (position == order.args.getInt("argEditorCurrentPage") - 1 && isNetworkAvailable) {
            // The current page shows the editor's preview image when one was passed in
            order.args.getString("argPreviewUrl")?.takeIf { it.isNotEmpty() }?.let { previewUrl ->
                holder.loadImage(previewUrl, holder.imageSize(), targetHolder = holder, modification = BindPreviewImageLoad(modification, item))
            }
        }

        // Skipped entirely when hostActivity is null; the page number passed is one-based.
        recycler.project.pingProjectPageOrFirst(
            recycler.hostActivity ?: return,
            position + 1,
            item,
            desiredSize = "/344/"
        )
    }

}
