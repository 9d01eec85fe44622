package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Lazily looks up a view by id inside the holder's item view, or null if it is absent.
class PartPlaceholderLookup(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View? {
    /**
     * Searches anew each call; null when no view has this id.
     */
    override fun invoke(): View? = holder.itemView.findViewById<View>(id)
}
