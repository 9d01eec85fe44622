/*
 * Adapts the activity's license-error handling to a function type, passing the error first and the
 * reason second.
 */
package com.dorderio.app.activity.main

import org.json.JSONObject

private object LicenseErrorHandler : (StickerViewEditorActivity, String, Throwable, JSONObject?) -> Unit {
    override fun invoke(activity: StickerViewEditorActivity, reason: String, e: Throwable, joData: JSONObject?) {
        activity.handleLicenseError(e, reason, joData)
    }
}
