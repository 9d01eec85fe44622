package com.dorderio.app.widget.stickerView

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.dorderio.app.model.Media

/**
 * A picture on the canvas: a photo ([Type.IMAGE]), a design element ([Type.ELEMENT]) or a vector
 * shape ([Type.SVG]), drawn from [drawable] and backed by the [media] it came from.
 */
class DrawableSticker(var drawable: Drawable, val media: Media, var type: Type) : Sticker() {
    enum class Type { IMAGE, ELEMENT, SVG }

    /**
     * The colours and opacities of one shape ([index]) of a vector sticker, with the SVG it had before
     * it was changed, if any.
     */
    class StickerActionState(val index: Int, var color: String, var fillAlpha: Float?, var strokeAlpha: Float?) {
        var savedSvg: String? = null
    }

    var fillColor: String? = null
    var strokeColor: String? = null
    var strokeWidth: Float? = null
    var actionStates: ArrayList<StickerActionState>? = null

    /** The part of the picture that is shown, in the drawable's pixels; null shows all of it. */
    var cropRect: Rect? = null

    override val width: Int
        get() = cropRect?.width() ?: drawable.intrinsicWidth.takeIf { it > 0 } ?: media.size?.width ?: 1

    override val height: Int
        get() = cropRect?.height() ?: drawable.intrinsicHeight.takeIf { it > 0 } ?: media.size?.height ?: 1

    override fun drawContent(canvas: Canvas) {
        val crop = cropRect
        if (crop != null) {
            canvas.clipRect(0, 0, crop.width(), crop.height())
            canvas.translate(-crop.left.toFloat(), -crop.top.toFloat())
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        } else {
            drawable.setBounds(0, 0, width, height)
        }
        drawable.alpha = alpha
        drawable.draw(canvas)
    }

    override fun release() {
        (drawable as? BitmapDrawable)?.bitmap?.takeIf { !it.isRecycled }?.recycle()
    }
}
