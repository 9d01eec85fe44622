package com.dorderio.app.utilities

/**
 * Same call as clearLoadedBitmap: showImage with a null bitmap.
 */
suspend fun CropImageActivity.clearLoadedBitmapAgain() = showImage(null)
