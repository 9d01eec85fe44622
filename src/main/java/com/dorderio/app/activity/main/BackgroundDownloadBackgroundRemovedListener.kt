/*
 * Ends the background removal of the design's background once the web editor reports its download,
 * ignoring the array and text sent with it.
 */
package com.dorderio.app.activity.main

import org.json.JSONArray
import org.json.JSONObject

internal class BackgroundDownloadBackgroundRemovedListener(
    private val activity: DesignEditorActivity
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        // Keyed "background", this clears that pending task; an answer without an "error" reloads
        // the background layer, otherwise a failure toast shows.
        activity.onBackgroundRemovalFinished(jsonObject, false, true, "background")
    }
}
