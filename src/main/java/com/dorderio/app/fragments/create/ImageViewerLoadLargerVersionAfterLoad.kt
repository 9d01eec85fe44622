package com.dorderio.app.fragments.create

import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size

/**
 * Runs the larger version load for [viewer] with the values captured when the earlier load finished.
 */
internal fun loadLargerVersionAfterLoad(
    scaledSize: Size,
    viewer: ImageViewer,
    url: String?,
    success: Boolean,
    onLoad: (viewer: ImageViewer, success: Boolean) -> Unit,
    item: MediaItem?,
    screenSize: Size,
    thumbSize: Size
) = url?.let { LoadLargerVersion.loadImage(scaledSize, viewer, it, success, onLoad, item, screenSize, thumbSize) } ?: onLoad(viewer, false)
