/*
 * Tells the recycler's grid how many columns each position spans. Title-like rows fill a whole
 * row, and everything else keeps the base class's span.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplateAssetType
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerSpanSizeLookup

class TemplateSpanSizeLookup(recycler: Recycler<*>) : RecyclerSpanSizeLookup(recycler) {
    override fun getSpanSize(position: Int): Int {
        // With no recycler, each position takes one span.
        return recycler?.let { recycler ->
            val i = recycler.toItemPosition(position)

            // Missing items (index out of range) and placeholders fall back to the default span.
            if (recycler.itemList.getOrNull(i) != null && !recycler.isPlaceholder(i)) {
                // TEXT and SECTION rows span the full width. With spanCount 3, such a row returns
                // 3.
                when (recycler.getItemViewType(i)) {
                    TemplateAssetType.TEXT.ordinal,
                    TemplateAssetType.SECTION.ordinal -> recycler.spanCount // One row per title
                    else -> super.getSpanSize(position)
                }
            } else
                super.getSpanSize(position)

        } ?: 1
    }
}
