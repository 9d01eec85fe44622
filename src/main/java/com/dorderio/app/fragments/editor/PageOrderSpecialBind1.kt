/*
 * Finds the view with id inside the holder's item view on every call.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PageOrderSpecialBind1(val holder: RecyclerView.ViewHolder, val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
