package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Looks up a child view of a RecyclerView.ViewHolder's item view by its id each time it is invoked.
 * Fails if the view is not found.
 */
class ItemViewFinder(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    /**
     * The lookup repeats on every call, and a missing id fails here rather than returning null.
     */
    override fun invoke(): View = holder.itemView.findViewById(id)
}
