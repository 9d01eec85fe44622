package com.dorderio.app.utilities

import android.graphics.Bitmap

/**
 * Passes the bitmap through unchanged, including null, to showImage.
 */
suspend fun CropImageActivity.showLoadedBitmap(bitmap: Bitmap?) {
    showImage(bitmap)
}
