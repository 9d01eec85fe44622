package com.dorderio.app.model

import android.content.SharedPreferences
import com.dorderio.app.network.ApiService
import com.dorderio.app.network.model.ApiResponse
import com.dorderio.core.base.GSON
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

/**
 * The standard print sizes (A4, Letter, business card ...) by category, fetched once and kept in
 * the preferences; designs of such a size are labelled with its name.
 */
class SizeRepository(private val preferences: SharedPreferences, private val apiService: ApiService) {

    class Dimensions(@SerializedName("width") val width: Float, @SerializedName("height") val height: Float)

    class PrintSize(
        @SerializedName("key") val key: String,
        @SerializedName("name") val name: String,
        @SerializedName("unit") val unit: String,
        @SerializedName("dimensions") val dimensions: Dimensions
    )

    class SizeCategory(
        @SerializedName("name") val name: String,
        @SerializedName("sizes") val sizes: List<PrintSize>
    )

    var categories: List<SizeCategory> = preferences.getString(KEY_SIZES, null)?.let(::parse).orEmpty()
        private set

    val sizes: List<PrintSize> get() = categories.flatMap { it.sizes }

    val isSizesLoaded: Boolean get() = categories.isNotEmpty()

    suspend fun fetchSizes(): ApiResponse {
        val array = apiService.execute<JSONArray>("api/print/sizes").result ?: return ApiResponse(false)
        val json = array.toString()
        val changed = json != preferences.getString(KEY_SIZES, null)
        categories = parse(json)
        preferences.edit().putString(KEY_SIZES, json).apply()
        return ApiResponse(true, changed)
    }

    suspend fun fetch(): ApiResponse = fetchSizes()

    /** The units that the standard sizes come in, offered by the custom format dialog. */
    val format: List<String> get() = sizes.map { it.unit }.distinct()

    /** The standard sizes that the custom format dialog offers. */
    val formats: List<PrintSize> get() = sizes

    /** The print sizes of the size configuration. */
    fun printSizeConfig(): List<PrintSize> = sizes

    /** Whether sizes of one's own may be picked: only once the standard sizes could be loaded. */
    class CustomFormatSelectionConfig(val allowed: Boolean)

    suspend fun getCustomFormatSelectionConfig(): CustomFormatSelectionConfig =
        CustomFormatSelectionConfig(fetchSizes().success && sizes.isNotEmpty())

    private fun parse(json: String): List<SizeCategory> =
        GSON.fromJson<List<SizeCategory>>(json, object : TypeToken<List<SizeCategory>>() {}.type).orEmpty()

    private companion object {
        const val KEY_SIZES = "prefsKeyPrintSizes"
    }
}
