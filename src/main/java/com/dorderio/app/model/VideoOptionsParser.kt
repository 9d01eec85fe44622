/*
 * Reads video and thumbnail URLs from a JSON object and builds VideoOptions only when both are
 * found.
 */
package com.dorderio.app.model

import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

@Suppress("SpellCheckingInspection")
object VideoOptionsParser : (JSONObject) -> EditorElement.VideoOptions? {
    override fun invoke(it: JSONObject): EditorElement.VideoOptions? {
        val videoUrl = it.optStringOrNull("source")
        val thumbUrl = it.optStringOrNull("thumb_src")
        // If optStringOrNull gives null for source or thumb_src, the result is null rather than
        // partial options.
        return if (videoUrl != null && thumbUrl != null) EditorElement.VideoOptions(
            videoUrl,
            thumbUrl
        ) else null
    }
}
