/*
 * Marks the activity as applying a version when the editor reports one; ProjectUpdatedListener may
 * clear the flag after the editor has loaded.
 */
package com.dorderio.app.activity.main

import org.json.JSONArray
import org.json.JSONObject

internal class VersionApplyingListener(
    private val activity: DesignEditorActivity
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        // Unlike PageAddedListener and PageDuplicatedListener, this leaves pageAdded untouched.
        activity.applyingVersion = true
    }
}
