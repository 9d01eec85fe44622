package com.dorderio.app.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** A property listing found in an MLS search, with its pictures. */
class MlsResult(private val json: JSONObject) {
    class Image(@SerializedName("url") val url: String)

    val id: String = json.optString("id")
    /** The page of the search this result came with, and the ids of all the results of that page. */
    val page: Int = json.optInt("page")
    val ids: List<String>? = json.optJSONArray("ids")?.let { ja -> (0 until ja.length()).map { ja.optString(it) } }
    val title: String = json.optString("title")
    val description: String = json.optString("description")
    val images: List<Image> = json.optJSONArray("images")?.let { ja ->
        (0 until ja.length()).mapNotNull { i -> ja.optJSONObject(i)?.optString("url")?.takeIf { it.isNotEmpty() }?.let(::Image) }
    }.orEmpty()

    /** The listing's field [key] ("title", "description", "price" ...) as text, or null when it has none. */
    operator fun get(key: String): String? = json.optString(key).ifEmpty { null }
}
