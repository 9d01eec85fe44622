package com.dorderio.app.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Optional view lookup for bindOptional in the [Team.HeaderViewHolder] delegates.
 */
class TeamHeaderBindOptional1(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> TextView? {
    /**
     * Returns null when id is absent or the found view isn't a TextView.
     */
    override fun invoke(): TextView? = holder.itemView.findViewById<View>(id) as? TextView
}
