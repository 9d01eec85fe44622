/*
 * Gates submission on the activity being active and routes each image ping result either onward or
 * to a single error.
 */
package com.dorderio.app.activity

import com.dorderio.app.utilities.showError
import org.json.JSONObject
import kotlin.jvm.internal.Ref

private suspend fun TemplateAutomationActivity.canSubmit(it: String): Boolean {
    return !isInactive
}

private suspend fun TemplateAutomationActivity.onImagePingResult(
    pingSuccess: Boolean,
    error: Ref.BooleanRef,
    allImageUrls: List<String>,
    imagePingCounter: Ref.IntRef,
    joParams: JSONObject
) {
    if (pingSuccess) {
        // A successful ping is passed on with the shared counter.
        onImagePinged(allImageUrls, imagePingCounter, this, joParams)
    } else {
        // The shared flag shows the error only once, however many pings fail.
        if (!error.element) {
            error.element = true

            setProgressVisibility(8)
            showError()
        }
    }
}
