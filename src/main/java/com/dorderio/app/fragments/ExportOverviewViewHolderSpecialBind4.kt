package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ExportOverviewViewHolderSpecialBind4(
    private val thisBind: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    /**
     * Looks the view up on every call and caches nothing.
     */
    override fun invoke(): View = thisBind.itemView.findViewById(id)
}
