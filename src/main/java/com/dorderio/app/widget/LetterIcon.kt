package com.dorderio.app.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * An icon that shows [text] (a letter or two) in [textColor] and [textSize] pixels, centred on a rounded square
 * of [backgroundColor] with corners of [cornerRadius] pixels.
 */
class LetterIcon(
    private val text: String,
    private val backgroundColor: Int,
    private val textSize: Float,
    private val textColor: Int,
    private val cornerRadius: Float,
) : Drawable() {
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        textSize = this@LetterIcon.textSize
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.drawRoundRect(RectF(b), cornerRadius, cornerRadius, backgroundPaint)
        // The text's baseline sits below the centre by half the glyphs' height.
        val baseline = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, b.exactCenterX(), baseline, textPaint)
    }

    override fun getIntrinsicWidth(): Int = (textSize * 2).toInt()

    override fun getIntrinsicHeight(): Int = (textSize * 2).toInt()

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
