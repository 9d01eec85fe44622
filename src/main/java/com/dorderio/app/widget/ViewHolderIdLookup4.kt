package com.dorderio.app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * No caching: every invoke searches the holder's itemView for id.
 */
class ViewHolderIdLookup4(val thisBind: RecyclerView.ViewHolder, val id: Int) : () -> View {
    override fun invoke(): View = thisBind.itemView.findViewById(id)
    }
