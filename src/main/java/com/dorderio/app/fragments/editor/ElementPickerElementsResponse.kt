package com.dorderio.app.fragments.editor

import com.dorderio.app.network.ApiResponse

import org.json.JSONObject

/**
 * When the categories differ, the callback is skipped entirely rather than called with null.
 */
fun ElementPicker.handleElementsResponse(category: String, callback: (JSONObject?) -> Unit, response: ApiResponse<JSONObject>) {
    // Responses for a category that is no longer selected are dropped
    if (category == currentCategory)
        callback(response.data)
}
