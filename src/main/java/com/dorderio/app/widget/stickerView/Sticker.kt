package com.dorderio.app.widget.stickerView

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * One item on a [StickerView]: its content of [width] by [height] pixels is placed on the canvas by
 * [matrix], which holds its position, scale and rotation.
 */
abstract class Sticker : IStickerView {
    var id: String = UUID.randomUUID().toString()

    val matrix: Matrix = Matrix()

    /** Locked stickers can be selected but are not moved, scaled or rotated by touch. */
    var locked: Boolean = false

    /** The sticker's place in its view's stack, 0 being drawn first (at the bottom). */
    var layerIndex: Int = -1
        internal set

    var alpha: Int = 255
        private set

    abstract val width: Int

    abstract val height: Int

    protected abstract fun drawContent(canvas: Canvas)

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawContent(canvas)
        canvas.restore()
    }

    open fun setAlpha(alpha: Int) {
        this.alpha = alpha.coerceIn(0, 255)
    }

    private fun matrixValue(index: Int): Float = FloatArray(9).also { matrix.getValues(it) }[index]

    /** The scale that [matrix] applies, whatever the rotation. */
    val scale: Float
        get() {
            val scaleX = matrixValue(Matrix.MSCALE_X)
            val skewY = matrixValue(Matrix.MSKEW_Y)
            return sqrt(scaleX * scaleX + skewY * skewY)
        }

    /** The rotation that [matrix] applies, in degrees. */
    val angle: Float
        get() = Math.toDegrees(atan2(matrixValue(Matrix.MSKEW_X).toDouble(), matrixValue(Matrix.MSCALE_X).toDouble())).toFloat().let { -it }

    /** The sticker's bounds on the canvas. */
    val mappedBounds: RectF
        get() = RectF(0f, 0f, width.toFloat(), height.toFloat()).also { matrix.mapRect(it) }

    /** The sticker's centre on the canvas. */
    val mappedCenter: FloatArray
        get() = floatArrayOf(width / 2f, height / 2f).also { matrix.mapPoints(it) }

    /** Whether the canvas point ([x], [y]) lies on the sticker, rotation included. */
    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!matrix.invert(inverse))
            return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return point[0] >= 0f && point[1] >= 0f && point[0] <= width && point[1] <= height
    }

    /** Builds again what the sticker draws after its settings changed. */
    open fun refresh() {}

    /** Frees what the sticker holds once it is off the canvas for good. */
    open fun release() {}
}
