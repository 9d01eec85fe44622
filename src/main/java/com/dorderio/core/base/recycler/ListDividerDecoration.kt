/*
 * Draws a line under each header row and each item row but the last item. It first reserves the
 * space below the row in the row's offsets, then paints a rectangle into that space.
 */
package com.dorderio.core.base.recycler

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of [thickness] pixels below each row of [recycler]'s list but the last. */
class ListDividerDecoration(
    private val recycler: Recycler<*>,
    private val thickness: Int = 1,
    color: Int = Color.LTGRAY
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // With 1 header and 3 items, positions 0 to 2 get a line, while 3 (the last item) and any
        // loader or footer rows do not; NO_POSITION is a row being removed.
        return position != RecyclerView.NO_POSITION && position < recycler.headerCount + recycler.itemList.size - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) thickness else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(child, parent))
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + thickness).toFloat(), paint)
        }
    }
}
