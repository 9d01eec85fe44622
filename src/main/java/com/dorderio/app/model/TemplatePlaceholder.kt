/*
 * Holds one template placeholder: its config, plus a mutable value, extra and pending-resize flag.
 * resizeImage sends an image value to the resize endpoint and, when a URL comes back, swaps it
 * into value, stores the id parsed after "/mobile/" in extra and marks the resize done. reset
 * clears all three mutable fields.
 */
package com.dorderio.app.model

import android.content.Context
import android.util.Log
import com.dorderio.app.AppConfig
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.getActiveCompanyId
import com.dorderio.app.utilities.hideUrl
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.toJsonRequestBody
import com.dorderio.app.utilities.uuidAfter
import com.dorderio.core.util.dispatchMessage
import com.dorderio.core.util.lifecycleScopeCompat
import com.dorderio.core.util.parseJson
import com.dorderio.core.util.stringOrNull
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import org.json.JSONObject

data class TemplatePlaceholder(
    val config: PlaceholderInfo,
    var value: String? = null,
    var extra: String? = null,
    var pendingResize: Boolean = false
) {
    /** The value holds a JSON-serialized [Media] rather than a plain URL. */
    val deferredLicensing: Boolean get() = value?.contains('{') == true
    /**
     * Parses only when value contains '{'. A plain URL yields null.
     */
    val deferredMedia: Media? get() = if (deferredLicensing) value?.let { it.parseJson(object : TypeToken<Media>() {}) } else null

    fun reset() {
        pendingResize = false
        value = null
        extra = null
    }

    fun resizeImage(context: Context, justCreated: MutableSet<String>? = null, callback: ((connectionOk: Boolean, ApiResponse<JSONObject?>?) -> Unit)? = null) {
        // Local copy keeps the request and log tied to the value at call time, even after
        // this.value is replaced below.
        val value = value
        val assetType = config.assetType

        // No request is made for a null value, an asset type other than IMAGE, LOGO or ICON, or an
        // ".svg" URL in any letter case. The callback then gets (true, null).
        if (value == null || (assetType != TemplateAssetType.IMAGE && assetType != TemplateAssetType.LOGO && assetType != TemplateAssetType.ICON) || value.endsWith(".svg", true)) {
            callback?.invoke(true, null)
        } else {
            // Stays true if no "original" URL is returned, because only the success branch clears
            // it.
            pendingResize = true

            val body = newJsonObject().put("company_id", getActiveCompanyId()).put("src", value)
            FirestarterK<JSONObject>(context.lifecycleScopeCompat, "business/image/resize", body.toJsonRequestBody(), AppConfig.apiUrl()) {
                val resizedUrl = it.data?.stringOrNull("original")

                (if (resizedUrl != null) Log.INFO else Log.WARN).dispatchMessage("Media resize triggered for url: $value\nResize request ${if (it.code == HttpURLConnection.HTTP_CREATED) "succeeded with URL ${resizedUrl?.hideUrl}" else "failed"}")
                if (resizedUrl != null) {
                    this.value = resizedUrl
                    // The same id goes into the caller's justCreated set and into extra.
                    val uuid = resizedUrl.uuidAfter("/mobile/")
                    justCreated?.add(uuid)
                    extra = uuid
                    pendingResize = false
                }

                // connectionOk is true only when a resized URL was obtained.
                callback?.invoke(resizedUrl != null, it)
            }
        }
    }
}
