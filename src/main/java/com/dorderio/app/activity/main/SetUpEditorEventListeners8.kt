package com.dorderio.app.activity.main

import org.json.JSONArray
import org.json.JSONObject

internal class SetUpEditorEventListeners8(
    private val activity: DesignEditorActivity
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        // Unlike listeners 6 and 7, this leaves pageAdded untouched.
        activity.applyingVersion = true
    }
}
