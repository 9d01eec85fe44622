/*
 * Works out how many grid columns each adapter position takes, based on a Recycler that it holds
 * weakly. Items that are missing or marked full span fill the whole row. An item followed by a
 * new-row start is widened to fill what remains of its row. Every other item takes one column.
 */
package com.dorderio.core.base.recycler

import androidx.recyclerview.widget.GridLayoutManager
import java.lang.ref.WeakReference

open class RecyclerSpanSizeLookup(recycler: Recycler<*>) : GridLayoutManager.SpanSizeLookup() {
    val recyclerReference = WeakReference(recycler)
    val recycler
        get() = recyclerReference.get()

    override fun getSpanSize(position: Int): Int {
        // Once the Recycler has been garbage collected, every position falls back to a single
        // column.
        val recycler = recycler ?: return 1

        val realPosition = recycler.getRealPosition(position)

        return if (recycler.items.getOrNull(realPosition) == null || recycler.isFullSpan(realPosition))
            recycler.spanCount
        else {
            // When the next item starts a new row, stretch this one over the rest of its row
            if (recycler.spanCount > 1 && realPosition < recycler.items.size - 1 && recycler.startsNewRow(realPosition + 1)) {
                var columnSpanSize = 0
                var accumulatedSpanSize = 0

                // Replays the layout from the first item. Each earlier item that is followed by a
                // new-row start pushes the offset by its row's leftover columns. Example: with
                // spanCount 3 and no earlier breaks, position 1 ends in column 1 and gets span 3 -
                // 1 = 2.
                for (i in 0..realPosition) {
                    columnSpanSize = (i + accumulatedSpanSize) % recycler.spanCount

                    if (columnSpanSize < recycler.spanCount - 1 && i < realPosition && recycler.startsNewRow(i + 1))
                        accumulatedSpanSize += recycler.spanCount - 1 - columnSpanSize
                }

                recycler.spanCount - columnSpanSize
            } else
                1
        }
    }
}
