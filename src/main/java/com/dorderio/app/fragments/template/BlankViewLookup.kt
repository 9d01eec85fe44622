/*
 * Finds the view with the stored id in the holder's item view each time it is invoked.
 */
package com.dorderio.app.fragments.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private data class BlankViewLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) :
    () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
