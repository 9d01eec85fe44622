/*
 * Looks up a view by id in a holder's item view each time it is invoked.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ElementViewHolderFindView(private val holder: RecyclerView.ViewHolder, private val id: Int) : Function0<View> {
    override fun invoke(): View = holder.itemView.findViewById<View>(id)
}
