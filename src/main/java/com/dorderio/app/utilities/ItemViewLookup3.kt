/*
 * Returns the view with the stored id from the holder's item view, searched again on every call.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewLookup3(private val holder: RecyclerView.ViewHolder, private val id: Int) :
        (() -> View) {
    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
