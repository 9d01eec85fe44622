package com.dorderio.app.utilities

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** A Picasso transformation that rounds the image's corners by [radius] pixels. */
class CornerRadiusTransform(radius: Number) : Transformation {
    private val radius = radius.toFloat()

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        if (output != source) source.recycle()
        return output
    }

    /** Picasso caches the result per key, so the radius is part of it. */
    override fun key(): String = "cornerRadius($radius)"
}
