/*
 * Reacts to the outcome of an earlier image-load attempt for one template preview row. When
 * cacheSuccess is true, it calls the holder's loadPlaceholderPreview with the format, item, key
 * and position. Otherwise it starts a new load of url into the holder's image with the given
 * modification. That load gets a PreviewLoadListener carrying every captured value, including
 * cacheModification, to the next step.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.Template
import com.dorderio.app.model.TemplateItem
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.squareup.picasso.RequestCreator

internal class PreviewImageLoader(
    private val holder: TemplateSection.TemplatePreviewViewHolder,
    private val position: Int,
    private val dataKey: String,
    private val url: String,
    private val modification: (Recycler<TemplateItem>, RequestCreator) -> Unit,
    private val format: LayoutFormat?,
    private val item: DesignTemplate,
    private val isShowingPages: Boolean,
    private val restrictedItem: Template?,
    private val section: TemplateSection,
    private val project: Project,
    private val minAspectRatioForMediumPreviews: Double,
    private val cacheModification: ((Recycler<TemplateItem>, RequestCreator) -> Unit)?
) : (RecyclerViewHolder<TemplateItem>, Boolean) -> Unit {

    override fun invoke(viewHolder: RecyclerViewHolder<TemplateItem>, cacheSuccess: Boolean) {
        if (cacheSuccess)
            holder.loadPlaceholderPreview(format, item, dataKey, position)
        else if (
            viewHolder.boundPosition == position &&
            dataKey == viewHolder.recycler?.dataKey
        ) {
            // Loading only while the holder is still bound to the same position and data key keeps
            // a late callback from putting one template's image into a recycled row showing
            // another.
            viewHolder.loadImage(
                url,
                holder.image, modification = modification,
                callback = PreviewLoadListener(this.holder, this.position, this.dataKey, isShowingPages, restrictedItem, section, format, project, minAspectRatioForMediumPreviews, item, cacheModification, url, modification)
            )
        }
    }
}
