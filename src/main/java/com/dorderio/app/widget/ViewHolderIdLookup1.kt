package com.dorderio.app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Searches itemView on every call; the found view is never cached.
 */
class ViewHolderIdLookup1(val thisBind: RecyclerView.ViewHolder, val id: Int) : () -> View {
    override fun invoke(): View = thisBind.itemView.findViewById(id)
    }
