/*
 * Handles a page cell's image load result. A successful load, or a selected page, clears the card
 * background. A failed load of an unselected page starts a network check that continues in
 * BindNetworkAvailable.
 */
package com.dorderio.app.fragments.editor

import android.graphics.Color
import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.checkNetworkAvailable
import com.squareup.picasso.RequestCreator

class BindOnImageLoaded(
    private val item: ProjectPage,
    private val position: Int,
    private val order: PageOrder,
    private val modification: (Recycler<ProjectPage>, RequestCreator, Boolean) -> Unit
) : (PageOrder.ViewHolder, Boolean) -> Unit {
    override fun invoke(holder: PageOrder.ViewHolder, success: Boolean) {
        (holder.recycler as? PageOrder)?.let { recycler ->
            if (success || recycler.selectedIds.contains(item.id)) {
                if (holder.position() == position)
                    holder.cardView.setCardBackgroundColor(Color.TRANSPARENT)
            } else {
                if (holder.position() == position) {
                    order.checkNetworkAvailable(BindNetworkAvailable(position, holder, order, recycler, item, modification))
                }
            }
        }
    }
}
