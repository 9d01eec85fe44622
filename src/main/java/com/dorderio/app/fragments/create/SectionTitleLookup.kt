/*
 * Searches the holder's item view for the given id anew on every invoke.
 */
package com.dorderio.app.fragments.create

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SectionTitleLookup(val h: RecyclerView.ViewHolder, val id: Int) : () -> View {
    override fun invoke(): View = h.itemView.findViewById<View>(id)
}
