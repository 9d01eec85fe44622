/*
 * Defers finding a view by id inside a RecyclerView holder's item view until the function is
 * called.
 */
package com.dorderio.app.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ViewHolderItemViewLookup(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int

) : () -> View {
    /**
     * Searches only within the holder's item view, again on every call.
     */
    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
