/*
 * Finds a view by id in the holder's item view, returning null when it is missing or not a
 * TextView.
 */
package com.dorderio.app.utilities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class AdViewHolderSpecialBindOptional1(
    private val thisBindOptional: RecyclerView.ViewHolder,
    private val id: Int
): () -> TextView? {
    override fun invoke(): TextView? {
        return thisBindOptional.itemView.findViewById<View>(id) as? TextView
    }
}
