/*
 * Callable that finds the child view with the given id in a holder's item view.
 */
package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke() = holder.itemView.findViewById<View>(id)
}
