package com.dorderio.core.base.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.base.isRtl
import java.lang.ref.WeakReference

/**
 * [recycler] is a [Recycler] rather than a [androidx.recyclerview.widget.RecyclerView].
 * */
open class SectionHeaderOffsets(recycler: Recycler<*>) : RecyclerView.ItemDecoration() {
    /**
     * A weak reference keeps the decoration from holding the recycler in memory. Once it is
     * cleared, every callback returns without changing offsets.
     */
    private val recyclerReference = WeakReference(recycler)
    val recycler: Recycler<*>?
        get() = recyclerReference.get()
    /**
     * This is read once, at construction, so later changes on the recycler are not picked up.
     */
    private val topNoSectionOffset: Int = recycler.topNoSectionOffset

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val recycler = recycler ?: return
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val curr = recycler.toDataPosition(childAdapterPosition)
        // Adapter positions with no data item, such as NO_POSITION, get no offset.
        if (curr !in recycler.items.indices)
            return

        outRect.apply {
            var offset = if (recycler.isSectionStart(curr)) recycler.getSectionHeaderHeight(curr) else 0

            if (recycler.spanCount > 1 && recycler.spanSizeLookup != null) { // Add offsets on the left and right depending on the columns index
                val columnIndex = recycler.spanSizeLookup!!.getSpanIndex(childAdapterPosition, recycler.spanCount)
                var prev = curr
                // Items sharing a row with a section start take its header offset
                while (offset == 0 && --prev > -1) {
                    if (recycler.spanSizeLookup!!.getSpanIndex(recycler.toAdapterPosition(prev), recycler.spanCount) == columnIndex)
                        break

                    if (recycler.isSectionStart(prev))
                        offset = recycler.getSectionHeaderHeight(curr)
                }

                if (
                    columnIndex < recycler.spanCount - 1 && // Offset the end side of the section on all but the last column
                    curr < recycler.items.lastIndex &&
                    recycler.isSectionStart(curr + 1)
                ) {
                    val availableWidth = recycler.recyclerView.width - recycler.recyclerView.paddingLeft - recycler.recyclerView.paddingRight
                    // Where the last visible column within the section ends
                    val sectionOffset = availableWidth - ((columnIndex + 1) * availableWidth / recycler.spanCount)

                    if (isRtl)
                        left += sectionOffset
                    else
                        right += sectionOffset
                }
            }

            // This assumes data positions 0 to spanCount - 1 form the first row.
            top += if (offset == 0 && curr < recycler.spanCount)
                topNoSectionOffset // Include default full width margin above all items along top row of grid
            else
                offset
        }
    }
}
