/*
 * Configures a Picasso request for a template preview. For a Template, its print product adjusts
 * the request first. Then showPreviewImage applies the holder's preview size, the recycler's
 * views, fixed dp sizes and the activity's dark background colour.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.Size
import com.dorderio.app.model.Template
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.utilities.showPreviewImage
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator

internal class PreviewItemModification(
    private val item: DesignTemplate,
    private val holder: TemplateSection.TemplatePreviewViewHolder
) : (Recycler<TemplateItem>, RequestCreator) -> Unit {

    override fun invoke(recycler: Recycler<TemplateItem>, requestCreator: RequestCreator) {
        (item as? Template)?.printProduct?.loadInto(requestCreator, forPreview = true)

        // Falls back to 100 by 100 when the holder reports no preview size yet.
        val previewSize = holder.getPreviewSize() ?: Size(100, 100)

        // The last argument is true only for items whose id is not zero.
        requestCreator.showPreviewImage(previewSize, recycler, recycler.recyclerView, dpToPx(32), dpToPx(8f).toInt(), recycler.fragment?.activity.darkBackgroundColor, item.id != 0L)
    }
}
