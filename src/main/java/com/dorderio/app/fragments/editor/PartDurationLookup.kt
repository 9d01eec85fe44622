package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Lazily looks up a view by id inside the holder's item view.
class PartDurationLookup(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    /**
     * Searches anew on every call; a missing id throws here.
     */
    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
