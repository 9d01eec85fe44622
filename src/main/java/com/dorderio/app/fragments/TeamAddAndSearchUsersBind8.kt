package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View lookup for bind in the [Team.AddAndSearchUsersViewHolder] delegates.
 */
class TeamAddAndSearchUsersBind8(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(id)
}
