/*
 * Applies a details response to a clicked media item, which must be an EditorElement: decoded
 * content goes into its svgString, and width and height replace its size only when both keys are
 * present.
 */
package com.dorderio.app.fragments.editor

import android.util.Log
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.decodeBase64
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.optStringOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

suspend fun CoroutineScope.applyItemDetails(item: MediaItem, response: ApiResponse<JSONObject>) {
    // With inline SVG content the element has no url, otherwise it falls back to the thumbnail
    (item as EditorElement).url = (try {
        response.result?.optStringOrNull("content")?.run { decodeBase64().toString(Charsets.UTF_8) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // A decoding failure is logged and treated as no content, so the thumbnail fallback
        // applies, while cancellation is rethrown so the coroutine still stops.
        dispatchThrowable(Log.ERROR, e)
        null
    })
            .let { if (it != null) { item.svgString = it; null } else item.thumbUrl }
    
    val result = response.result ?: return
    if (result.has("width") && result.has("height"))
        item.size = Size(result.optInt("width", 200), result.optInt("height", 200))
}
