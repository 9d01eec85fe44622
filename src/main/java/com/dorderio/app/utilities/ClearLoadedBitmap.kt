/*
 * Hands the crop activity's showImage a null bitmap.
 */
package com.dorderio.app.utilities

suspend fun CropImageActivity.clearLoadedBitmap() = showImage(null)
