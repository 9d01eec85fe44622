package com.dorderio.app.model

import org.json.JSONObject

/** A folder of the brand kit, holding assets of one [type], as "brand/.../folders" lists it. */
class PlaceholderAsset(json: JSONObject) {
    var id: Long = json.optLong("id")
    var name: String = json.optString("name")
    var type: String = json.optString("type")
}
