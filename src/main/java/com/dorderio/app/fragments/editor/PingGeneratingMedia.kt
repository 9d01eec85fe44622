/*
 * Continues a media pick once a check on generating media returns. On failure an error goes to the
 * callback; otherwise the media replaces the current item or is inserted into the project.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import okhttp3.Call

internal fun VideoParts.pingGeneratingMedia(
    callback: (VideoPart?, Throwable?) -> Unit,
    replace: Boolean,
    currentItem: VideoPart?,
    uri: String,
    image: Boolean,
    fromGif: Boolean,
    onHeavyProcessing: (Call) -> Unit,
    success: Boolean
) {
    // The callback is not called when no activity is attached.
    activity?.let { a ->
        if (!success)
            callback(null, Exception("Ping generating for video part failed"))
        else if (replace) {
            currentItem?.replaceWithMedia(a, project, uri, image, gif = fromGif, onHeavyProcessing = onHeavyProcessing, callback = callback)
        } else {
            // Converts the list index to a project index unless it is negative, e.g. 3 with offset
            // 2 gives 5.
            val insertIndex = if (index < 0) index else index + indexOffset
            project.insertMedia(a, uri, image, gif = fromGif, insertIndex, onHeavyProcessing = onHeavyProcessing, callback = callback)
        }
    }
}
