/*
 * Each call looks up the view with the given id inside the holder's item view, so the lookup is
 * deferred until needed.
 */
package com.dorderio.app.fragments.create

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FormatLeafNameLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : (() -> View) {
    override fun invoke() = holder.itemView.findViewById<View>(id)
}
