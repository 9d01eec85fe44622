/*
 * Each call searches the holder's item view for the id again; nothing is cached.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlayingVideoItemView(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View {
    override fun invoke() = holder.itemView.findViewById<View>(id)
}
