/*
 * Sets up a template preview request: applies a template's print product settings with fitting,
 * resizes the request to fit the recycler view and records that size, and sets a broken-image
 * error drawable.
 */
package com.dorderio.app.fragments.template

import android.graphics.Point
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.Template
import com.dorderio.app.model.TemplateItem
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.resizeToFit
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator
import kotlin.jvm.internal.Ref

class PreviewModification(
    private val item: DesignTemplate,
    private val resizeDimensions: Ref.ObjectRef<Point>
) : (Recycler<TemplateItem>, RequestCreator) -> Unit {
    fun loadPreviewImage(recycler: Recycler<TemplateItem>, it: RequestCreator) {
        (item as? Template)?.printProduct?.applyTo(it, fit = true)
        // The size is written into the shared reference rather than returned, so holders of the
        // same Ref can read it later.
        resizeDimensions.element = it.resizeToFit(
            recycler,
            recycler.recyclerView,
            dpToPx(10),
            recycler.recyclerView.paddingTop - recycler.recyclerView.height
        )
        it.error(R.drawable.ic_broken_image_gray_24dp)
    }

    override fun invoke(recycler: Recycler<TemplateItem>, it: RequestCreator) = loadPreviewImage(recycler, it)
}
