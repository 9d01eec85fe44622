package com.dorderio.app.widget.stickerView

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.dorderio.app.model.TextSettings
import kotlin.math.ceil

/**
 * A text on the canvas: [text] in [color] (a "#rrggbb" or "#aarrggbb" string) and the typeface of
 * [settings]. Given a width [tw] and height [th], the text wraps to that width and the sticker has
 * that size; otherwise it takes the size of its text on one line.
 */
class TextSticker(
    textSettings: TextSettings,
    val text: String,
    val color: String,
    private val tw: Int = 0,
    private val th: Int = 0
) : Sticker() {
    val settings: TextSettings = textSettings

    private val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textSize = TEXT_SIZE
        color = Color.parseColor(this@TextSticker.color)
    }

    private var layout: StaticLayout = buildLayout()

    private fun buildLayout(): StaticLayout {
        val layoutWidth = if (tw > 0) tw else ceil(paint.measureText(text)).toInt().coerceAtLeast(1)
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, layoutWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
    }

    override val width: Int
        get() = if (tw > 0) tw else layout.width

    override val height: Int
        get() = if (th > 0) th else layout.height

    fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
        refresh()
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        paint.alpha = this.alpha
    }

    /** The height that the text itself takes, whatever size the sticker was given. */
    fun measuredSize(): Float = layout.height.toFloat()

    /** A copy of the sticker's placement on the canvas. */
    fun transform(): Matrix = Matrix(matrix)

    override fun refresh() {
        layout = buildLayout()
    }

    override fun drawContent(canvas: Canvas) {
        // The text is centred vertically in the height the sticker was given.
        canvas.translate(0f, (height - layout.height) / 2f)
        layout.draw(canvas)
    }

    private companion object {
        const val TEXT_SIZE = 48f
    }
}
