/*
 * Toggles a part between forward and reversed playback, first refreshing stale size and duration
 * and deleting any outdated reversed file. When a reversed copy is needed, the project builds it;
 * otherwise isReversed flips and is saved.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import com.dorderio.core.util.VideoProvider
import com.dorderio.core.util.backgroundDispatcher
import java.io.File
import kotlinx.coroutines.withContext

class VideoPartReverser(
    private val metadata: VideoProvider.Companion.VideoInfo?,
    private val part: VideoPart,
    private val parts: VideoParts
) {

    suspend fun reverse() {
        // A part is stale when its duration, width or height differs from the probed metadata.
        if (metadata != null && (!part.hasDuration(metadata.duration) || metadata.width != part.width || metadata.height != part.height)) {
            if (!part.isReversed) {
                part.duration = metadata.duration
                part.width = metadata.width
                part.height = metadata.height
            }

            // Discard the outdated reversed copy
            withContext(backgroundDispatcher()) { part.reversedPath?.let { File(it).delete() } }

            part.reversedPath = null
            part.updateIn(parts.project, !part.isReversed)
        }

        // With no metadata, the forward part always rebuilds its reversed copy, since freshness
        // cannot be checked.
        if (!part.isReversed && (part.reversedPath == null || metadata == null))
            parts.activity?.let { parts.project.createReversedVideo(it, part) }
        else {
            part.isReversed = !part.isReversed
            parts.updateItem(part)
            part.updateIn(parts.project, true)
        }
    }
}
