/*
 * Draws a picture scaled to an optional crop area. setCropArea stores the area and invalidates the
 * drawable. Before each draw, the shared CropTransforms computes a transformation from the bounds,
 * the picture size, the area and the previous result, and the canvas is scaled about its pivot.
 */
package com.dorderio.app.utilities

import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.RectF

import com.pixplicity.sharp.SharpDrawable

/**
 * A picture drawable that draws a cropped area.
 */
class CroppedPictureDrawable(picture: Picture) : SharpDrawable(picture) {

    override fun onBeforeDraw(canvas: Canvas, picture: Picture, bounds: Rect) {
        // With no crop area set, the picture is drawn without any scaling.
        cropArea?.let {
            val cropTransformation2 = CropTransforms.shared.calculate(
                bounds.width(),
                bounds.height(),
                picture.width,
                picture.height,
                it,
                cropTransformation
            )

            // The result is kept so the next draw passes it back to calculate; callers can also
            // read or replace it.
            cropTransformation = cropTransformation2

            // The canvas is left untouched only when both factors are exactly 1.
            if (cropTransformation2.scaleX != 1f || cropTransformation2.scaleY != 1f) {
                canvas.scale(
                    cropTransformation2.scaleX,
                    cropTransformation2.scaleY,
                    cropTransformation2.pivotX,
                    cropTransformation2.pivotY
                )
            }
        }
    }

    private var cropArea: RectF? = null

    var cropTransformation: CropTransforms.CropTransformation? = null

    fun setCropArea(crop: Rect?) {
        if (crop == null)
            cropArea = null
        else {
            // An existing RectF is reused, so a new one is allocated only when setting a crop
            // after none was set.
            cropArea?.set(crop) ?: run {
                cropArea = RectF(crop)
            }
        }

        // Requests a redraw so onBeforeDraw runs again with the new or cleared area.
        invalidateSelf()
    }
}
