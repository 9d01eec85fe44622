/*
 * Draws a translucent fill over each visible child that is selected in both its view holder and
 * the Recycler. By default the fill is the accent color at alpha 32. Because drawing happens in
 * onDrawOver, the fill sits above the child content. The Recycler is held weakly, and nothing is
 * drawn once it has been collected.
 */
package com.dorderio.core.base.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.base.accentColor
import java.lang.ref.WeakReference

class SelectionHighlight(
    recycler: Recycler<*>,
    @IntRange(from = 0, to = 255) alpha: Int = 32,
    @ColorInt color: Int = recycler.context.accentColor
) : RecyclerView.ItemDecoration() {
    val recyclerReference = WeakReference(recycler)
    val recycler
        get() = recyclerReference.get()

    /**
     * The paint and rect are reused for every child on every frame.
     */
    val paint = Paint()
    val rect = RectF()

    init {
        // Setting color also sets the alpha, so alpha must be applied afterwards or the color's
        // own alpha would win.
        paint.color = color
        paint.alpha = alpha
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val recycler = recycler ?: return

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            val position = recycler.getRealPosition(parent.getChildAdapterPosition(child))

            // Children whose mapped position falls outside items are skipped.
            if (position in recycler.items.indices) {
                // The cast assumes every child's holder is a RecyclerViewHolder.
                val isSelected = (parent.getChildViewHolder(child) as RecyclerViewHolder<*>).selected &&
                        recycler.isItemSelected(position)

                if (isSelected) {
                    // Because rect is zeroed here, the inset terms below add nothing. The result
                    // is the child's bounds, shifted by translationY so the fill follows animated
                    // children.
                    rect.set(0f, 0f, 0f, 0f)

                    rect.left = child.left.toFloat() + rect.left
                    rect.right = (child.left + child.width).toFloat() - rect.right
                    rect.top = child.top.toFloat() + child.translationY + rect.top
                    rect.bottom = child.top.toFloat() + child.translationY + child.height - rect.bottom

                    // A CardView's own radius takes priority. A radius of zero or less draws a
                    // plain rectangle.
                    val radius = (child as? CardView)?.radius ?: recycler.getCornerRadius(child)

                    if (radius > 0f)
                        c.drawRoundRect(rect, radius, radius, paint)
                    else
                        c.drawRect(rect, paint)
                }
            }
        }
    }
}
