/*
 * Finds the child view with the given id in a recycler row's item view, searching again on each
 * call.
 */
package com.dorderio.app.fragments.create

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class MlsDescriptionLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
