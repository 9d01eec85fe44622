/*
 * Defers a child-view lookup: each invocation searches the holder's item view for the stored id
 * again.
 */
package com.dorderio.app.fragments.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolderBindView(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    override fun invoke(): View {
        return holder.itemView.findViewById(id)
    }
}
