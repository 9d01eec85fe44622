package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the view by id on every call, with nothing cached.
 */
class ItemViewLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
