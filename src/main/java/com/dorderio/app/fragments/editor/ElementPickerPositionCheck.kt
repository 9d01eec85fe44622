package com.dorderio.app.fragments.editor

import com.dorderio.core.util.hasActiveView

/**
 * Returns true if the holder's fragment still has an active view and the holder is still at [position].
 */
internal fun isCurrentPosition(holder: ElementPicker.ElementViewHolder, position: Int) = holder.recycler?.fragment?.let {
    // False when the holder lacks a recycler or fragment, or was rebound elsewhere.
    it.hasActiveView && position == holder.adapterPosition
} == true
