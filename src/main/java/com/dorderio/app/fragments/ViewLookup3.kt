/*
 * Each call looks up the view with the given id in the holder's current item view.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** @see ViewLookup */
class ViewLookup3(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
