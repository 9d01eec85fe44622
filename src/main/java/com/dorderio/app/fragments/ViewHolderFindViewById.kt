/*
 * Looks up a view by id inside a RecyclerView holder's item view on each invoke.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderFindViewById(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {

    override fun invoke(): View = holder.itemView.findViewById(id)

}
