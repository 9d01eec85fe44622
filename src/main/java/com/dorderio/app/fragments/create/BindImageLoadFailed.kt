/*
 * Load callback that empties a placeholder when its image fails: the item is reset and the filler
 * redraws that position. A successful load changes nothing, and the bound position is not checked.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.core.base.recycler.RecyclerViewHolder

internal class BindImageLoadFailed(
    private val item: TemplatePlaceholder,
    private val filler: TemplatePlaceholderFiller,
    private val position: Int
) : (RecyclerViewHolder<TemplatePlaceholder>, Boolean) -> Unit {
    override fun invoke(
        holder: RecyclerViewHolder<TemplatePlaceholder>,
        success: Boolean
    ) {
        if (!success) {
            // Clear the placeholder whose image failed to load
            with(filler) {
                item.reset()
                notifyItemChanged(position)
            }
        }
    }
}
