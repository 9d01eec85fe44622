/*
 * Looks up a child view by id in the holder's item view, afresh on every invocation.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ColorCircleLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
            override fun invoke(): View = holder.itemView.findViewById<View>(id)

}
