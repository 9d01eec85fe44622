/*
 * Defers finding the value view by id within the holder's item view, searching again on every
 * call.
 */
package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FieldValueLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke() = holder.itemView.findViewById<View>(id)
}
