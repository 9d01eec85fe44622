/*
 * Looks up any view by id inside a RecyclerView row, on demand.
 */
package com.dorderio.app.fragments

import android.view.View

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class AnimatedPreviewBindOptionalView(private val holder: RecyclerView.ViewHolder, @IdRes private val id: Int) : () -> View? {
    /**
     * Searches again on every call and keeps nothing; a missing id gives null.
     */
    override fun invoke() = holder.itemView.findViewById(id) as? View
}
