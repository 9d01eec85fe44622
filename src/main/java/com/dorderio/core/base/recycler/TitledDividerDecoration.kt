/*
 * Section decoration that fills each title's outer bounds with the colour the Recycler gives for
 * that position, then draws the title over it. The text is switched to black when the background's
 * darkness is within 0.2 of the default title colour's.
 */
package com.dorderio.core.base.recycler

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorDarkness
import com.dorderio.core.base.colorOnAccent
import kotlin.math.abs

/**
 * Draws section titles on a background coloured by [Recycler.getColorForPosition].
 */
open class TitledDividerDecoration(
    recycler: Recycler<*>,
    defaultTitleColor: Int = recycler.context.colorOnAccent,
    titleTextSizeSp: Float = 16f,
    titleSideMargin: Float = -1f,
    dividerSideMargin: Float = 0f,
    dividerSize: Int = 0,
    showOrthogonalDividers: Boolean = false
) : SectionDividerDecoration(
    recycler,
    defaultTitleColor,
    titleTextSizeSp,
    titleSideMargin,
    dividerSideMargin,
    dividerSize,
    showOrthogonalDividers
) {
    /**
     * This paint's colour is overwritten on every drawTitle call, so the accent colour holds only
     * until the first draw.
     */
    val backgroundPaint = Paint().apply {
        color = recycler.context.accentColor
    }

    /**
     * Computed once, because the default title colour stays fixed after construction.
     */
    val defaultTitleColorDarkness = colorDarkness(defaultTitleColor)

    val fallbackTitleColor = Color.BLACK

    init {
        // Sets only the initial text colour; drawTitle recomputes it on every call.
        textPaint.color = defaultTitleColor
    }

    override fun drawTitle(
        canvas: Canvas,
        position: Int,
        outerBounds: RectF,
        title: String?,
        titleSideMargin: Float,
        titleTopMargin: Float
    ) {
        // Throws a NullPointerException if no Recycler is available when drawing.
        val recycler = recycler!!

        val bgColor = recycler.getColorForPosition(position)
        backgroundPaint.color = bgColor

        // For example, a default darkness of 0.1 and a background of 0.25 differ by 0.15, so black
        // is used, while a background of 0.5 keeps the default.
        textPaint.color = if (abs(colorDarkness(bgColor) - defaultTitleColorDarkness) > .2)
            defaultTitleColor
        else
            fallbackTitleColor

        // The background is drawn first so the text lands on top, and it is filled even when title
        // is null.
        canvas.drawRect(outerBounds, backgroundPaint)

        if (title != null)
            canvas.drawText(title, titleSideMargin, titleTopMargin, textPaint)
    }
}
