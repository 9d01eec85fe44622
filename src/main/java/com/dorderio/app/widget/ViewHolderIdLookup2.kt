/*
 * Each call returns the view with the given id inside the holder's item view.
 */
package com.dorderio.app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderIdLookup2(val holder: RecyclerView.ViewHolder, val id: Int) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
    }
