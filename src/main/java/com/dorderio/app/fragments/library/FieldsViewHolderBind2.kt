package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * When invoked, finds the view with the given id within the holder's item view.
 */
class FieldsViewHolderBind2(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int,
) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
