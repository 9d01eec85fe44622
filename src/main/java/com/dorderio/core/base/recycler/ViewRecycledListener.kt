package com.dorderio.core.base.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [RecyclerViewHolder.onRecycled] with the bound item when a bound view is recycled.
 */
open class ViewRecycledListener<T> : RecyclerView.RecyclerListener {

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is RecyclerViewHolder<*>) {
            // Holders without a bound position are skipped.
            val position = holder.boundPosition ?: return

            if (holder.isBound) {
                @Suppress("UNCHECKED_CAST")
                val recycler = holder.recycler as? Recycler<T> ?: return
                // The bound position is used as an index into items; out-of-range positions yield null.
                (holder as RecyclerViewHolder<T>).onRecycled(position, recycler.items?.getOrNull(position))
            }
        }
    }
}
