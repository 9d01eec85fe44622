/*
 * Compresses a bitmap into a file output stream and closes that stream when done.
 */
package com.dorderio.core.util

import android.graphics.Bitmap
import java.io.Closeable
import java.io.FileOutputStream

/**
 * Returns the result of compress at quality 100 for either format; the receiver must be a
 * FileOutputStream or the cast throws, and use still closes it.
 */
fun Closeable.writeBitmap(bitmap: Bitmap, png: Boolean): Boolean =
    use { ((this as FileOutputStream).let { bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it) } ) }
