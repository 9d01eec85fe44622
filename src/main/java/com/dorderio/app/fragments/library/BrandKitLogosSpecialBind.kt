/*
 * When invoked, finds a child view by id inside the holder's item view.
 */
package com.dorderio.app.fragments.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BrandKitLogosSpecialBind(
    private val viewHolder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    override fun invoke(): View =
        viewHolder.itemView.findViewById(id)
}
