/*
 * Finds the view with the stored id in the holder's item view each time it is invoked.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewLookup2(private val holder: RecyclerView.ViewHolder, private val id: Int) :
        (() -> View) {
    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
