/*
 * Stand-in for the Sharp SVG library (com.pixplicity.sharp), which no registry serves. It holds
 * only the members the app calls and draws plain SVG (shapes, paths, groups with transforms,
 * fill and stroke colours) into an android.graphics.Picture. Gradients, text and filters are not
 * drawn.
 */
package com.pixplicity.sharp

import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.PictureDrawable
import android.view.View
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** An SVG source; [sharpPicture] parses and draws it. */
class Sharp private constructor(private val open: () -> InputStream) {

    /** The drawn picture; throws [SvgParseException] when the source is no readable SVG. */
    val sharpPicture: SharpPicture
        get() = open().use { SvgRenderer().render(it) }

    companion object {
        @JvmStatic
        fun loadFile(file: File): Sharp = Sharp { FileInputStream(file) }

        @JvmStatic
        fun loadString(svg: String): Sharp = Sharp { ByteArrayInputStream(svg.toByteArray()) }

        @JvmStatic
        fun loadInputStream(stream: InputStream): Sharp = Sharp { stream }
    }
}

class SvgParseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

/** A drawn SVG: the picture and the bounds of what was drawn in it. */
class SharpPicture(val picture: Picture, val bounds: RectF) {
    val drawable: SharpDrawable get() = SharpDrawable(picture)
}

/** Draws a picture scaled to the drawable's bounds. */
open class SharpDrawable(picture: Picture) : PictureDrawable(picture) {

    /** Runs before the picture is drawn, on a saved canvas; subclasses may transform it. */
    protected open fun onBeforeDraw(canvas: Canvas, picture: Picture, bounds: Rect) {}

    override fun draw(canvas: Canvas) {
        val picture = picture ?: return
        val bounds = bounds
        val save = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        onBeforeDraw(canvas, picture, bounds)
        if (picture.width > 0 && picture.height > 0)
            canvas.scale(bounds.width().toFloat() / picture.width, bounds.height().toFloat() / picture.height)
        canvas.drawPicture(picture)
        canvas.restoreToCount(save)
    }

    override fun getIntrinsicWidth(): Int = picture?.width ?: -1

    override fun getIntrinsicHeight(): Int = picture?.height ?: -1

    companion object {
        /** Pictures are drawn in software, so a view that shows one gets a software layer. */
        @JvmStatic
        fun prepareView(view: View) = view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }
}
