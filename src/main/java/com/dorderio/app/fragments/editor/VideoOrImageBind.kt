package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import com.dorderio.core.util.ioDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The suspended file check lets the holder be rebound meanwhile, so the bind runs through
 * runIfStillAt with the original position.
 */
suspend fun CoroutineScope.bindVideoOrImage(item: VideoPart, holder: VideoParts.VideoOrImageViewHolder, position: Int, parent: VideoParts) {
    // Only hand over the local file if it still exists on disk, checked off the main thread
    val existingFile = item.file?.let { file ->
        if (withContext(ioDispatcher) { file.exists() }) file else null
    }
    holder.runIfStillAt(position, VideoOrImageViewHolderBind(existingFile, item, holder, parent, this, position))
}
