/*
 * Looks up a view by id in a RecyclerView row, calling findViewById on itemView on every invoke.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CurrentFolderFindView1(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
