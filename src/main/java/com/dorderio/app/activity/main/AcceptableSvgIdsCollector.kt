package com.dorderio.app.activity.main

import org.json.JSONObject

/** Records for each reported SVG element whether its image quality is acceptable. */
internal class AcceptableSvgIdsCollector(
    private val acceptableSvgIds: MutableMap<String, Boolean>
) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        // Throws if "id" or "isAcceptable" is missing; a repeated id keeps the last value.
        acceptableSvgIds[it.getString("id")] = it.getBoolean("isAcceptable")
    }
}
