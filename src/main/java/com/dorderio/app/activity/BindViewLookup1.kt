/*
 * Looks up a child view by id inside a RecyclerView holder's item view, each time it is invoked.
 */
package com.dorderio.app.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class BindViewLookup1(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
