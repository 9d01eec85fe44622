package com.dorderio.app.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Searches itemView afresh on each invoke; nothing is kept between calls.
 */
class ViewHolderIdLookup2(val thisBind: RecyclerView.ViewHolder, val id: Int) : () -> View {
    override fun invoke(): View = thisBind.itemView.findViewById(id)
    }
