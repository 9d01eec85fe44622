package com.dorderio.app.utilities

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * Saves [parameters] on the account (PATCH business/users/me). [callback] sees every answer and says
 * whether to go on: then [onSuccess] runs for a saved one, and a failed one shows an error.
 */
fun FragmentActivity.updateUserDetails(parameters: JSONObject, callback: (ApiResponse<JSONObject>) -> Boolean, onSuccess: () -> Unit = {}) {
    FirestarterK<JSONObject>(lifecycleScope, "business/users/me", parameters.toJsonRequestBody(), env = AppConfig.apiBaseUrl, method = MethodType.PATCH) { response ->
        if (callback(response)) {
            if (response.data != null) onSuccess() else toast(R.string.error)
        }
    }
}

/** Saves the answers of the account setup, [properties] and the fields of [customDimensions], on the account; see [updateUserDetails]. */
fun FragmentActivity.updateUserProperties(
    vararg properties: Pair<String, Any?>,
    customDimensions: JSONObject? = null,
    onResult: (ApiResponse<JSONObject>) -> Boolean,
    onSuccess: () -> Unit
) = updateUserDetails((customDimensions ?: JSONObject()).apply { properties.forEach { (key, value) -> put(key, value) } }, onResult, onSuccess)
