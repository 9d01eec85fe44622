/*
 * Each call looks up a child view by id in the holder's item view and gives null when none
 * matches.
 */
package com.dorderio.app.fragments.create

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FormatOrderLeafViewHolderBindOptional(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> View? {
    override fun invoke(): View? {
        return holder.itemView.findViewById(id)
    }
}
