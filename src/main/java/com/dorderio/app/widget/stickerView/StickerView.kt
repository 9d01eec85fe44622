package com.dorderio.app.widget.stickerView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * The editor's canvas: draws its stickers bottom to top, selects the one touched ([currentSticker],
 * outlined), drags it with one finger and scales and rotates it with two. Taps and long presses go
 * to [onStickerOperationListener] through [StickerViewTouchHandler].
 */
class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    interface OnStickerOperationListener {
        fun onStickerClicked(sticker: Sticker)

        fun onStickerLongClicked(sticker: Sticker)
    }

    private val stickerList = ArrayList<Sticker>()

    /** The stickers, bottom first. */
    val stickers: List<Sticker>
        get() = stickerList

    var currentSticker: Sticker? = null
        private set

    var onStickerOperationListener: OnStickerOperationListener? = null

    private val touchListener: StickerTouchListener = StickerViewTouchHandler()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
        color = Color.rgb(0x21, 0x96, 0xF3)
    }

    private enum class Mode { NONE, DRAG, ZOOM_WITH_TWO_FINGER }

    private var mode = Mode.NONE
    private val downMatrix = Matrix()
    private var downX = 0f
    private var downY = 0f
    private var oldDistance = 0f
    private var oldRotation = 0f
    private var midX = 0f
    private var midY = 0f

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Down is left to dispatchTouch, which selects the sticker that a tap then reports.
        override fun onDown(e: MotionEvent): Boolean = false

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            mode = Mode.NONE
            touchListener.onStickerTap(this@StickerView, e)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            touchListener.onStickerLongPress(this@StickerView, e)
        }
    })

    init {
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        stickerList.forEach { it.draw(canvas) }
        currentSticker?.let { sticker ->
            val corners = floatArrayOf(
                0f, 0f, sticker.width.toFloat(), 0f,
                sticker.width.toFloat(), sticker.height.toFloat(), 0f, sticker.height.toFloat()
            )
            sticker.matrix.mapPoints(corners)
            for (i in 0 until 4) {
                val j = (i + 1) % 4
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[j * 2], corners[j * 2 + 1], borderPaint)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!gestureDetector.onTouchEvent(event))
            touchListener.forwardTouchEvent(this, event)
        return true
    }

    /** The topmost sticker under the point, if any. */
    private fun findStickerAt(x: Float, y: Float): Sticker? = stickerList.lastOrNull { it.contains(x, y) }

    /** Selects, drags, scales and rotates stickers for the touches that are not taps or long presses. */
    fun dispatchTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                currentSticker = findStickerAt(event.x, event.y)
                currentSticker?.let { downMatrix.set(it.matrix) }
                mode = if (currentSticker != null) Mode.DRAG else Mode.NONE
                invalidate()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val sticker = currentSticker
                if (sticker != null && event.pointerCount >= 2) {
                    oldDistance = distance(event)
                    oldRotation = rotation(event)
                    midX = (event.getX(0) + event.getX(1)) / 2f
                    midY = (event.getY(0) + event.getY(1)) / 2f
                    downMatrix.set(sticker.matrix)
                    mode = Mode.ZOOM_WITH_TWO_FINGER
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val sticker = currentSticker ?: return
                if (sticker.locked)
                    return
                when (mode) {
                    Mode.DRAG -> {
                        sticker.matrix.set(downMatrix)
                        sticker.matrix.postTranslate(event.x - downX, event.y - downY)
                        invalidate()
                    }
                    Mode.ZOOM_WITH_TWO_FINGER -> if (event.pointerCount >= 2 && oldDistance > 0f) {
                        val scale = distance(event) / oldDistance
                        sticker.matrix.set(downMatrix)
                        sticker.matrix.postScale(scale, scale, midX, midY)
                        sticker.matrix.postRotate(rotation(event) - oldRotation, midX, midY)
                        invalidate()
                    }
                    Mode.NONE -> Unit
                }
            }
            MotionEvent.ACTION_POINTER_UP -> mode = Mode.NONE
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mode = Mode.NONE
        }
    }

    private fun distance(event: MotionEvent): Float =
        hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    private fun rotation(event: MotionEvent): Float =
        Math.toDegrees(atan2((event.getY(0) - event.getY(1)).toDouble(), (event.getX(0) - event.getX(1)).toDouble())).toFloat()

    private fun renumber() {
        stickerList.forEachIndexed { index, sticker -> sticker.layerIndex = index }
    }

    /** Puts the sticker on top, centred in the view when it is new to it, and selects it. */
    fun addSticker(sticker: Sticker) {
        if (sticker.matrix.isIdentity && width > 0 && height > 0)
            sticker.matrix.postTranslate((width - sticker.width) / 2f, (height - sticker.height) / 2f)
        addSticker(stickerList.size, sticker)
    }

    /** Puts the sticker at [index] of the stack, keeping its matrix, and selects it. */
    fun addSticker(index: Int, sticker: Sticker) {
        stickerList.add(index.coerceIn(0, stickerList.size), sticker)
        renumber()
        currentSticker = sticker
        invalidate()
    }

    /** Takes the sticker off; false if it was not on this view. */
    fun removeSticker(sticker: Sticker): Boolean {
        if (!stickerList.remove(sticker))
            return false
        if (currentSticker == sticker)
            currentSticker = null
        sticker.layerIndex = -1
        renumber()
        invalidate()
        return true
    }

    /** Puts [sticker] in the place of the one at [index], with that one's matrix if it has none. */
    fun replaceSticker(index: Int, sticker: Sticker) {
        val old = stickerList.getOrNull(index) ?: return
        if (sticker.matrix.isIdentity)
            sticker.matrix.set(old.matrix)
        stickerList[index] = sticker
        old.layerIndex = -1
        if (currentSticker == old)
            currentSticker = sticker
        renumber()
        invalidate()
    }

    fun indexOfSticker(sticker: Sticker): Int = stickerList.indexOf(sticker)

    /** Redraws after [sticker] changed how it draws, such as its typeface. */
    fun updateSticker(sticker: Sticker) {
        if (sticker in stickerList)
            invalidate()
    }

    fun setLocked(sticker: Sticker, locked: Boolean) {
        sticker.locked = locked
        invalidate()
    }

    /** Moves the sticker [delta] places up the stack (down when negative), within the stack. */
    fun moveLayer(sticker: Sticker, delta: Int) {
        val from = stickerList.indexOf(sticker)
        if (from < 0)
            return
        stickerList.removeAt(from)
        stickerList.add((from + delta).coerceIn(0, stickerList.size), sticker)
        renumber()
        invalidate()
    }

    fun setStickerMatrix(sticker: Sticker, matrix: Matrix) {
        sticker.matrix.set(matrix)
        invalidate()
    }

    /** Places the sticker by [transform], as another sticker's [Sticker.matrix] placed it. */
    fun applyTransform(sticker: Sticker, transform: Matrix) = setStickerMatrix(sticker, transform)

    /** Keeps the sticker's centre where it was after its height changed by [heightDelta] less. */
    fun adjustForSizeChange(sticker: Sticker, heightDelta: Float) {
        sticker.matrix.preTranslate(0f, heightDelta / 2f)
        invalidate()
    }

    /** Rotates the sticker by [degrees] about its centre. */
    fun setStickerAngle(sticker: Sticker, degrees: Float) {
        val center = sticker.mappedCenter
        sticker.matrix.postRotate(degrees, center[0], center[1])
        invalidate()
    }
}
