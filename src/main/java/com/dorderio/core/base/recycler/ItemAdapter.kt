/*
 * Base RecyclerView adapter that reaches its Recycler only through a weak reference and turns
 * adapter positions into view types, with positions counting headers, footers and an optional
 * loader. Only item positions are handed to the Recycler's own view type. Once the Recycler is
 * gone, the count drops to 0 and the view type is -3.
 */
package com.dorderio.core.base.recycler

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class ItemAdapter<T, VH : RecyclerView.ViewHolder>(
    recycler: Recycler<T>
) : RecyclerView.Adapter<VH>() {

    /**
     * Weak, so the adapter does not keep the Recycler alive; every read through recycler may
     * return null.
     */
    var recyclerReference = WeakReference<Recycler<T>?>(recycler)

    val actualItemCount: Int
        get() = recycler?.items?.size ?: 0

    var recycler: Recycler<T>?
        get() = recyclerReference.get()
        set(value) {
            recyclerReference = WeakReference(value)
        }

    /**
     * Equals [actualItemCount] when there are no headers, footers and loader.
     */
    override fun getItemCount(): Int {
        // The loader adds one row; for example, 2 headers, 1 footer and a loader with 5 items give
        // 5 + 4 = 9.
        val supplementary = recycler?.run { headerCount + footerCount + if (hasLoader) 1 else 0 } ?: 0
        return actualItemCount + supplementary
    }

    override fun getItemViewType(position: Int): Int {
        val recycler = recycler ?: return -3
        val itemCount = recycler.items?.size ?: 0
        val index = recycler.getItemIndex(position)

        return when {
            index == -1 && recycler.hasLoader -> recycler.loaderViewType
            index < 0 -> recycler.headerViewType(position)
            // With 5 items, 2 headers and a loader, position 8 maps to footer 8 - 5 - 2 - 1 = 0.
            index >= itemCount && position < getItemCount() -> recycler.footerViewType(position - itemCount - recycler.headerCount - if (recycler.hasLoader) 1 else 0)
            // A null item falls through to -3 unless allowNullItems is set.
            index < itemCount && (recycler.allowNullItems || recycler.items?.get(index) != null) -> recycler.getItemViewType(index)
            else -> -3
        }
    }
}
