package com.dorderio.core.util

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Keeps a network image as it is, under the cache [key] of what it shows (such as "format_<id>"),
 * so that the image is cached once for that item whatever its address.
 */
class NetworkTransformation(private val key: String) : Transformation {
    override fun transform(source: Bitmap): Bitmap = source

    override fun key(): String = key
}
