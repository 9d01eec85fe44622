package com.dorderio.app.utilities

/**
 * Same call as clearLoadedBitmap: showBitmapOf with a null bitmap.
 */
suspend fun CropImageActivity.clearLoadedBitmapAgain() = showBitmapOf(null)
