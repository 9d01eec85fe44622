/*
 * Reads an image's pixel dimensions from a stream and stores them as the activity's originalWidth
 * and originalHeight.
 */
package com.dorderio.app.utilities

import android.graphics.BitmapFactory
import com.dorderio.core.util.useSuspending
import java.io.Closeable
import java.io.InputStream

// Reads only the image bounds, without decoding the pixels
suspend fun CropImageActivity.readOriginalSize(closeable: Closeable) = closeable.useSuspending {
    val options = BitmapFactory.Options()
    // In bounds-only mode decodeStream fills outWidth and outHeight without decoding pixels.
    options.inJustDecodeBounds = true

    // A non-null closeable that is not an InputStream makes this cast throw ClassCastException.
    BitmapFactory.decodeStream(it as InputStream?, null, options)

    // If decoding fails, these fields keep -1.
    this.originalWidth = options.outWidth
    this.originalHeight = options.outHeight
}
