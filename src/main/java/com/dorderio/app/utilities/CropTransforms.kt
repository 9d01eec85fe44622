package com.dorderio.app.utilities

import android.graphics.RectF

/**
 * Works out how a drawable scales its canvas so that a crop area of its picture fills its bounds.
 */
class CropTransforms {

    /** Scales the canvas by [scaleX] and [scaleY] around ([pivotX], [pivotY]). */
    class CropTransformation(var scaleX: Float = 1f, var scaleY: Float = 1f, var pivotX: Float = 0f, var pivotY: Float = 0f)

    /**
     * The transformation for bounds of [width] x [height] that show a picture of [pictureWidth] x [pictureHeight],
     * so that [crop] (in picture pixels) fills the bounds; [reuse] is filled in instead of a new one when given.
     * An empty crop or picture keeps the canvas as it is.
     */
    fun calculate(
        width: Int,
        height: Int,
        pictureWidth: Int,
        pictureHeight: Int,
        crop: RectF,
        reuse: CropTransformation?
    ): CropTransformation {
        val t = reuse ?: CropTransformation()
        if (crop.width() <= 0f || crop.height() <= 0f || pictureWidth <= 0 || pictureHeight <= 0) {
            t.scaleX = 1f
            t.scaleY = 1f
            t.pivotX = 0f
            t.pivotY = 0f
            return t
        }
        t.scaleX = pictureWidth / crop.width()
        t.scaleY = pictureHeight / crop.height()
        // The crop's top left corner, in bound pixels, lands on the bounds' corner: pivot + scale * (left - pivot) = 0.
        val left = crop.left * width / pictureWidth
        val top = crop.top * height / pictureHeight
        t.pivotX = if (t.scaleX != 1f) t.scaleX * left / (t.scaleX - 1f) else 0f
        t.pivotY = if (t.scaleY != 1f) t.scaleY * top / (t.scaleY - 1f) else 0f
        return t
    }

    companion object {
        val shared = CropTransforms()
    }
}
