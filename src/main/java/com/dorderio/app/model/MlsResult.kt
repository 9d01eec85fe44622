package com.dorderio.app.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** A property listing found in an MLS search, with its pictures. */
class MlsResult(json: JSONObject) {
    class Image(@SerializedName("url") val url: String)

    val title: String = json.optString("title")
    val description: String = json.optString("description")
    val images: List<Image> = json.optJSONArray("images")?.let { ja ->
        (0 until ja.length()).mapNotNull { i -> ja.optJSONObject(i)?.optString("url")?.takeIf { it.isNotEmpty() }?.let(::Image) }
    }.orEmpty()
}
