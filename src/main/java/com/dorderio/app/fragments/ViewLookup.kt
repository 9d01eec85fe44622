package com.dorderio.app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A function that looks up a view by its id within an [androidx.recyclerview.widget.RecyclerView.ViewHolder.itemView].
 *
 * @property holder The [androidx.recyclerview.widget.RecyclerView.ViewHolder] whose item view is searched.
 * @property id The view's id.
 *
 * @throws NullPointerException If the [androidx.recyclerview.widget.RecyclerView.ViewHolder.itemView] is
 * null for the [androidx.recyclerview.widget.RecyclerView.ViewHolder].
 * @throws NullPointerException If the [id] is not found.
 */
class ViewLookup(
    private val holder: RecyclerView.ViewHolder,
    private val id: Int
) : () -> View {
    /**
     * Searches on every call rather than caching, so the result follows whatever layout the
     * holder's item view holds at that moment.
     */
    override fun invoke(): View = holder.itemView.findViewById(id)
}
