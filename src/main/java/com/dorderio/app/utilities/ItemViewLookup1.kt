/*
 * Looks up the view with the stored id inside the holder's item view, anew on each call.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewLookup1(private val holder: RecyclerView.ViewHolder, private val id: Int) :
        (() -> View) {
    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
