/*
 * Reacts to the editor starting an image quality check. During the IMAGES print step it marks the
 * check started, resets the previous result to null and broadcasts cmdCheckImageQualityStarted; in
 * any other step it moves to the IMAGES step and logs the message as unexpected.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import com.dorderio.core.util.Logger

import org.json.JSONArray
import org.json.JSONObject

internal class ImagesQualityCheckStartedListener(
    private val activity: DesignEditorActivity
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        val step = DesignEditorActivity.PrintStep.IMAGES
        if (activity.currentPrintStep == step) {
            activity.imageQualityCheckStarted = true
            activity.setImageQualityResult(null)
            Event("cmdCheckImageQualityStarted").send(0L)
        } else {
            activity.updatePrintStep(step, true)
            Logger.logException(Exception("Received design.image.checkQuality.start outside image quality check"))
        }
    }
}
