package com.dorderio.app.activity.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view is looked up on every invoke, not cached.
 */
class BindView1(private val thisBind: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke(): View =
        thisBind.itemView.findViewById(id)
}
