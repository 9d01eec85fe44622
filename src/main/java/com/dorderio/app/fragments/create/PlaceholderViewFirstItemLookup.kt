package com.dorderio.app.fragments.create

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Looks up the view with [id] inside the item view of [holder].
 */
class PlaceholderViewFirstItemLookup(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    /**
     * A missing id throws NullPointerException instead of returning null.
     */
    override fun invoke(): View = holder.itemView.findViewById(id)
}
