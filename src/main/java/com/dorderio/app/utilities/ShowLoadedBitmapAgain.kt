/*
 * Forwards the bitmap, null included, to showImage unchanged.
 */
package com.dorderio.app.utilities

import android.graphics.Bitmap

suspend fun CropImageActivity.showLoadedBitmapAgain(bitmap: Bitmap?) {
    showImage(bitmap)
}
