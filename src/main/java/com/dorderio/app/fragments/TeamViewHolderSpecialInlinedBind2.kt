/*
 * Returns the view with the given id inside the holder's item view, searched anew each invocation.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TeamViewHolderSpecialInlinedBind2(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override operator fun invoke(): View = holder.itemView.findViewById<View>(id)
}
