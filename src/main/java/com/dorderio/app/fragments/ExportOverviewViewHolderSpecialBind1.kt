/*
 * Wraps a deferred view lookup that searches the holder's item view by id on every invocation.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ExportOverviewViewHolderSpecialBind1(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
