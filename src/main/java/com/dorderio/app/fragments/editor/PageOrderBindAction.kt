/*
 * Binds one project page into a page-order card holder. It builds a PageOrderModification for the
 * page and hands it to the image callbacks. Raw PDF projects get a small thumbnail rendered from
 * the project itself; other projects load the page's image by URL.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.PrintProduct
import com.dorderio.app.model.ProjectPage
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.renderThumbnail
import com.dorderio.app.utilities.RenderSize

internal class PageOrderBindAction(val holder: PageOrder.ViewHolder, val order: PageOrder, val position:Int, val item: ProjectPage, val printProduct: PrintProduct?) : () -> Unit{
    override fun invoke() {
        val modification = PageOrderModification(order, printProduct, position, item)

        holder.cardView.setCardBackgroundColor(holder.cardBackgroundColor)

        // Raw PDF pages are rendered locally in the order's lifecycle scope, and only while
        // order.activity is non-null.
        if (order.project.isRawPdf) {
            order.activity?.run {
                renderThumbnail(
                    order.project,
                    position,
                    holder.imageView,
                    RenderSize.SMALL,
                    order.lifecycleScope,
                    BindIsCurrentPosition(position, holder),
                    BindApplyModification(holder, modification)
                )
            }
        } else {
            holder.loadImage(
                item.getUrlOfSize("/344/"),
                holder.imageView,
                viewHolder = holder,
                onLoad = BindLoadItemImage(modification, item),
                onLoaded = BindOnImageLoaded(item, position, order, modification)
            )
        }
    }

}
