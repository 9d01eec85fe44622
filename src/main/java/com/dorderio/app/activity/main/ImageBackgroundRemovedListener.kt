/*
 * Routes a finished background removal on an image to the shared completion handling, flagged as
 * an image and not as a download.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class ImageBackgroundRemovedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) =
        onBackgroundRemovalFinished(activity, data, isImage = true, isDownload = false)
}
