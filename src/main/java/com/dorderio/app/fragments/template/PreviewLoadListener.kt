/*
 * Handles the outcome of a template preview image load for one list row. On success it notifies
 * the row holder. If the load fails and the URL contains a configured preview pattern, it retries
 * with a medium preview URL, first with the cache modification and then with the plain one. Each
 * step first checks that the row still shows the same position and data key.
 */
package com.dorderio.app.fragments.template

import android.widget.ImageView
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.Template
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.network.cacheFirstImage
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.squareup.picasso.RequestCreator

/**
 * Handles the result of loading a template preview, falling back to the medium preview for matching URLs
 */
internal data class PreviewLoadListener(
    private val viewHolder: TemplateSection.TemplatePreviewViewHolder,
    private val position: Int,
    private val dataKey: String?,
    private val isShowingPages: Boolean,
    private val restrictedItem: Template?,
    private val section: TemplateSection,
    private val format: LayoutFormat?,
    private val project: Project,
    private val minAspectRatioForMediumPreviews: Double,
    private val item: DesignTemplate,
    private val cacheModification: ((Recycler<TemplateItem>, RequestCreator) -> Unit)?,
    private val url: String?,
    private val modification: (Recycler<TemplateItem>, RequestCreator) -> Unit
) : (RecyclerViewHolder<TemplateItem>, Boolean) -> Unit {
    override fun invoke(holder: RecyclerViewHolder<TemplateItem>, success: Boolean) {
        if (success) {
            viewHolder.onPreviewLoaded(format, item, dataKey, position)
        } else if (holder.currentPosition == position && dataKey == holder.recycler?.dataKey && Constants.previewUrlPatterns.values.any { url?.contains(it) == true }) {
            val urlMedium = if (isShowingPages && restrictedItem != null) {
                // Items before the position that are not Template do not count as pages. For
                // example, position 5 with two such items before it gives page 3.
                val pageIndex = position - section.items.subList(0, position).count { it !is Template }

                // When pages are shown for a restricted template, the medium URL comes from that
                // page's thumbnail rather than from the item's own preview.
                restrictedItem.thumbnails[pageIndex].buildUrl(restrictedItem, format, project, true, minAspectRatioForMediumPreviews)
            } else
                item.getPreviewUrl(format, project, true, minAspectRatioForMediumPreviews)

            // The first medium attempt applies the cache modification; inside the callback,
            // unqualified calls go to the receiving holder.
            holder.loadImage(urlMedium, viewHolder.image, modification = cacheModification) { fallbackCacheSuccess ->
                if (fallbackCacheSuccess)
                    viewHolder.onPreviewLoaded(format, item, dataKey, this@PreviewLoadListener.position)
                else if (currentPosition == this@PreviewLoadListener.position && dataKey == recycler?.dataKey)
                    loadImage(urlMedium, viewHolder.image, modification = modification) { fallbackSuccess ->
                        if (fallbackSuccess) {
                            // After a successful plain load, the original URL is cached against
                            // the medium one when an activity is available.
                            if (url != null && urlMedium != null && recycler?.activity != null) {
                                cacheFirstImage(recycler?.activity, url, urlMedium)
                            }

                            viewHolder.onPreviewLoaded(format, item, dataKey, this@PreviewLoadListener.position)
                        } else if (currentPosition == this@PreviewLoadListener.position && dataKey == recycler?.dataKey)
                            viewHolder.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
            }
        } else if (holder.currentPosition == position && dataKey == holder.recycler?.dataKey)
            // A failed load that does not qualify for a retry falls back to centered-inside
            // scaling, but only if the row is unchanged.
            viewHolder.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }
}
