/*
 * Continues a media pick once the media has been pinged. A status other than 200 sends an error to
 * the callback; otherwise the media replaces the current item or is inserted into the project.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import okhttp3.Call
import java.net.HttpURLConnection

internal fun VideoParts.pingExistingMedia(
    callback: (VideoPart?, Throwable?) -> Unit,
    replace: Boolean,
    currentItem: VideoPart?,
    uri: String,
    image: Boolean,
    fromGif: Boolean,
    onHeavyProcessing: (Call) -> Unit,
    conn: HttpURLConnection?,
    statusCode: Int?
): Boolean {
    // With no activity attached, nothing happens and the callback is never called.
    activity?.let { a ->
        if (statusCode != HttpURLConnection.HTTP_OK)
            callback(null, Exception("Ping existing for video part failed with $statusCode"))
        else if (replace) {
            currentItem?.replaceWithMedia(a, project, uri, image, gif = fromGif, onHeavyProcessing = onHeavyProcessing, callback = callback)
        } else {
            // A negative index is passed on unchanged; otherwise indexOffset is added, e.g. index
            // 3 with offset 2 inserts at 5.
            val insertIndex = if (index < 0) index else index + indexOffset
            project.insertMedia(a, uri, image, gif = fromGif, insertIndex, onHeavyProcessing = onHeavyProcessing, callback = callback)
        }
    }

    return false
}
