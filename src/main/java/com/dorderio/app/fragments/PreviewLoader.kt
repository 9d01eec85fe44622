/*
 * Loads a template's thumbnail into a list cell in two tries: first from cache only, with no fade,
 * then, if that fails and the cell still shows the same position, with network access allowed.
 * Each request is sized to fit the recycler, and the resulting dimensions feed preloading of the
 * remaining thumbnails once a load succeeds. Brand templates take their thumbnail from the page
 * matching this position, while other items use their own thumbnail URL.
 */
package com.dorderio.app.fragments

import android.graphics.Point
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.util.log
import com.dorderio.core.util.resizeToFit
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator
import com.dorderio.app.model.BrandTemplate
import com.dorderio.app.model.Template
import com.dorderio.core.base.dp

internal class PreviewLoader(
    private val holder: Templates.TemplateViewHolder,
    private val position: Int,
    private val restrictedItem: BrandTemplate?,
    private val item: Template
) : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        holder.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER

        // Filled in when a request is configured; if it stays null, a successful load preloads
        // nothing.
        var resizeDimensions: Point? = null

        fun preloadRemainingThumbs() {
            resizeDimensions?.let {
                log("Finished image load ${holder.templates.getLayoutFormat()?.key}")
                holder.templates.preloadThumbnails(position, it.x, it.y)
            }
        }

        fun modification(it: RequestCreator) {
            resizeDimensions = it.resizeToFit(holder.templates, view, dp(10), view.paddingTop - view.height)
            it.error(R.drawable.ic_broken_image_gray_24dp)
        }

        fun configureOffline(it: RequestCreator) {
            it.networkPolicy(NetworkPolicy.OFFLINE).noFade()
            modification(it)
        }

        // A failure after the network retry switches to CENTER_INSIDE only if the holder still
        // shows this position, so a holder rebound to another item is left alone.
        fun onThumb(success: Boolean) {
            when {
                success -> preloadRemainingThumbs()
                holder.currentPosition() == position -> holder.thumbnail.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }

        // Example: at position 3 with one non-brand entry before it, page index 2 is used.
        if (holder.templates.hasRestrictedTemplate() && restrictedItem != null) {
            holder.templates.run {
                // Page index skips the list entries before this position that are not brand templates
                loadImage(restrictedItem.pages[position - items.subList(0, position).count { entry -> entry !is BrandTemplate }].thumbUrlFor(restrictedItem),
                    holder.thumbnail,
                    getLayoutFormat()?.key,
                    ::configureOffline
                ) {
                    when {
                        it -> preloadRemainingThumbs()
                        // The retry uses modification without the offline policy, so the network
                        // may be used and the image fades in.
                        holder.currentPosition() == position -> loadImage(
                            restrictedItem.pages[position - items.subList(0, position).count { entry -> entry !is BrandTemplate }].thumbUrlFor(restrictedItem),
                            holder.thumbnail,
                            getLayoutFormat()?.key,
                            ::modification,
                            ::onThumb
                        )
                    }
                }
            }
        } else {
            holder.templates.run {
                loadImage(item.thumbUrl, holder.thumbnail, getLayoutFormat()?.key, ::configureOffline) {
                    when {
                        it -> preloadRemainingThumbs()
                        holder.currentPosition() == position -> loadImage(item.thumbUrl, holder.thumbnail,
                            getLayoutFormat()?.key, ::modification, ::onThumb)
                    }
                }
            }
        }
    }
}
