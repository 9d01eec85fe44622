package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BindViewLambda3(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int,
) : () -> View {
    /**
     * Looks the view up again on every call; nothing is cached.
     */
    override fun invoke() = holder.itemView.findViewById<View>(id)
}
