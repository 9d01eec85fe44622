/*
 * Reserves space for and draws section titles and dividers in a list or grid backed by a Recycler,
 * which it reads but does not own. getItemOffsets adds room after rows that continue the same
 * section and, optionally, beside grid columns. onDraw then walks the attached children, hands
 * each section start's header area to the subclass's drawTitle, and paints the dividers into that
 * reserved space. The Recycler is held weakly, so both callbacks do nothing once it is gone.
 */
package com.dorderio.core.base.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.R
import com.dorderio.core.base.displayMetrics
import com.dorderio.core.base.isRtl
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.textColorPrimary
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * [recycler] is a [Recycler] rather than a [androidx.recyclerview.widget.RecyclerView].
 * */
abstract class SectionDividerDecoration(
    recycler: Recycler<*>,
    protected val defaultTitleColor: Int = recycler.context.textColorPrimary,
    titleTextSizeSp: Float = 16f,
    private val titleSideMargin: Float = CENTER,
    private val dividerSideMargin: Float = 0f,
    private val dividerSize: Int = 0,
    private val showOrthogonalDividers: Boolean = false
) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * When titleSideMargin equals this value and the title is non-null, onDraw centres the
         * title horizontally; any other negative margin falls back to 0.
         */
        const val CENTER = -1f
    }

    /**
     * A weak reference keeps this decoration from holding the Recycler in memory.
     */
    private val recyclerReference = WeakReference(recycler)
    val recycler: Recycler<*>?
        get() = recyclerReference.get()

    protected val textPaint = Paint()
    protected val dividerPaint = Paint()

    init {
        dividerPaint.color = recycler.context.resolveColor(R.color.gray1)
        textPaint.color = defaultTitleColor
        // Converts sp to pixels, so 16sp at a scaled density of 2 gives 32px.
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp, displayMetrics)
        textPaint.isAntiAlias = true
    }

    /**
     * Called for each attached child that starts a section. outerBounds spans the canvas width and
     * the header height above that child, titleSideMargin is the resolved x offset and
     * titleTopMargin is a baseline y.
     */
    abstract fun drawTitle(
        c: Canvas,
        position: Int,
        outerBounds: RectF,
        title: String?,
        titleSideMargin: Float,
        titleTopMargin: Float
    )

    /**
     * Reused for every title and overwritten on each call, so a subclass should not keep it after
     * drawTitle returns.
     */
    private val bounds = RectF()

    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val recycler = recycler ?: return
        // With no divider size there is nothing to reserve, and onDraw skips dividers as well.
        if (dividerSize <= 0)
            return

        val rtl = isRtl
        val horizontal = recycler.layoutManager.let { it is LinearLayoutManager && it.orientation == LinearLayoutManager.HORIZONTAL }
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val curr = recycler.toDataPosition(childAdapterPosition)

        // Positions outside the data range get no offsets.
        if (curr !in recycler.items.indices)
            return

        val numColumns = recycler.spanCount
        // Without a span lookup every item counts as column 0.
        val columnIndex = recycler.spanSizeLookup?.getSpanIndex(childAdapterPosition, numColumns) ?: 0

        outRect.apply {
            // First data position of the next row: curr 7 in column 1 of 3 gives 7 - 1 + 3 = 9.
            // This relies on each item taking one span.
            val next = curr - columnIndex + numColumns

            // Rows that end a section or the data get no trailing gap.
            if (next < recycler.items.size && !recycler.isSectionStart(next)) {
                // Room for divider at end of column
                if (!horizontal)
                    bottom += dividerSize
                else if (rtl)
                    left += dividerSize
                else
                    right += dividerSize
            }

            // Gaps between columns go after every column except the last.
            if (
                showOrthogonalDividers &&
                recycler.spanSizeLookup != null &&
                columnIndex < numColumns - 1
            ) {
                // In a horizontal grid the columns are stacked vertically, so the gap goes below.
                if (horizontal)
                    bottom += dividerSize
                else if (rtl)
                    left += dividerSize
                else
                    right += dividerSize
            }
        }
    }

    final override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val recycler = recycler ?: return
        val rtl = isRtl
        val horizontal = recycler.layoutManager.let { it is LinearLayoutManager && it.orientation == LinearLayoutManager.HORIZONTAL }
        val numColumns = recycler.spanCount

        // Draw the title above the first item of each section
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            val curr = recycler.toDataPosition(childAdapterPosition)

            if (curr in recycler.items.indices) {
                val lp = child.layoutParams as ViewGroup.MarginLayoutParams
                // The child's leading edge including translation and margin: its left edge in LTR,
                // its right edge in RTL.
                val right = child.translationX + if (rtl) child.right + lp.rightMargin else child.left - lp.leftMargin
                // The child's top edge minus its top margin, which is also where the header area
                // ends.
                val bottom = child.translationY + child.top - lp.topMargin

                if (recycler.isSectionStart(curr)) {
                    val text = recycler.getSectionTitle(curr)

                    recycler.getSectionHeaderHeight(curr).toFloat().let {
                        // The header occupies the section header height directly above the child.
                        bounds.top = bottom - it
                        bounds.bottom = bottom - it + it
                    }

                    bounds.left = 0f
                    bounds.right = c.width.toFloat()

                    // A centred title starts at half the width minus half the text width, for
                    // example (1080 - 200) / 2 = 440. The baseline is the middle of bounds shifted
                    // by half of ascent plus descent.
                    drawTitle(
                        c,
                        curr,
                        bounds,
                        text,
                        if (titleSideMargin == CENTER && text != null)
                            bounds.width() / 2 - textPaint.measureText(text, 0, text.length) / 2
                        else if (!(titleSideMargin >= 0))
                            0f
                        else
                            titleSideMargin,
                        bounds.run { top + height() / 2 - textPaint.descent() / 2 - textPaint.ascent() / 2 }
                    )
                }

                if (dividerSize > 0) {
                    val columnIndex = recycler.spanSizeLookup?.getSpanIndex(childAdapterPosition, numColumns) ?: 0
                    val next = curr - columnIndex + numColumns
                    val w = child.width
                    val h = child.height

                    // Only column 0 draws the row divider, so each row gets one line across the
                    // canvas.
                    if (columnIndex == 0 && next < recycler.items.size && !recycler.isSectionStart(next)) {
                        // Draw divider at end of column
                        if (!horizontal) {
                            c.drawRect(dividerSideMargin, bottom + h, c.width - dividerSideMargin, bottom + h + dividerSize, dividerPaint)
                        } else if (rtl) {
                            c.drawRect(right - w - dividerSize, dividerSideMargin, right - w, c.height - dividerSideMargin, dividerPaint)
                        } else {
                            c.drawRect(right + w, dividerSideMargin, right + w + dividerSize, c.height - dividerSideMargin, dividerPaint)
                        }
                    }

                    // Column dividers are inset at both ends by the larger of the side margin and
                    // the divider size, so a margin of 4 and a size of 8 gives 8.
                    val orthogonalMargin = max(dividerSideMargin, dividerSize.toFloat())

                    if (
                        showOrthogonalDividers &&
                        recycler.spanSizeLookup != null &&
                        columnIndex < numColumns - 1
                    ) {
                        // Draw divider at end of column item
                        if (!horizontal && rtl) {
                            // In RTL the gap lies before the child's leading edge.
                            c.drawRect(right - w - dividerSize, bottom + orthogonalMargin, right - w, bottom + h - orthogonalMargin, dividerPaint)
                        } else if (!horizontal) {
                            c.drawRect(right + w, bottom + orthogonalMargin, right + w + dividerSize, bottom + h - orthogonalMargin, dividerPaint)
                        } else if (rtl) {
                            // For horizontal layouts the gap lies below the item and is inset
                            // along its width.
                            c.drawRect(right - w + orthogonalMargin, bottom + h, right - orthogonalMargin, bottom + h + dividerSize, dividerPaint)
                        } else {
                            c.drawRect(right + orthogonalMargin, bottom + h, right + w - orthogonalMargin, bottom + h + dividerSize, dividerPaint)
                        }
                    }
                }
            }
        }
    }
}
