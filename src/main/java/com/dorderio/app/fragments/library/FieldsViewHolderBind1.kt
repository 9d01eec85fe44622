package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Looks up the view with the given id inside the view holder's item view when invoked.
 */
class FieldsViewHolderBind1(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int,
) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
