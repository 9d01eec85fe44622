/*
 * Looks up a TextView by id inside a RecyclerView row, on demand.
 */
package com.dorderio.app.fragments

import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class AnimatedPreviewBindOptionalText(private val holder: RecyclerView.ViewHolder, @IdRes private val id: Int) : () -> TextView? {
    /**
     * Searches again on every call; a missing id or a non-TextView match gives null.
     */
    override fun invoke() = holder.itemView.findViewById(id) as? TextView
}
