package com.dorderio.app.fragments.library

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.Cache
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.toJsonRequestBody
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks for the value of this detail of the user and saves it with the account's other details; an empty value
 * removes it. [onSaved] runs once the account, read anew, holds it.
 */
fun BrandKitField.edit(activity: FragmentActivity, onSaved: () -> Unit) {
    activity.showEditTextDialog(title, title, currentValue = Cache.userInfo?.get(key)?.firstOrNull()) { value ->
        val details = JSONArray()
        Cache.userInfo?.forEach { (type, contents) ->
            if (type != key)
                contents.forEach { details.put(JSONObject().put("type", type).put("content", it)) }
        }
        if (value.isNotEmpty())
            details.put(JSONObject().put("type", key).put("content", value))
        FirestarterK<JSONObject>(activity.lifecycleScope, "business/users/me", JSONObject().put("details", details).toJsonRequestBody(),
            env = AppConfig.apiBaseUrl, method = MethodType.PATCH) { response ->
            if (response.data != null) {
                Dorderio.userRepository.fetchUserDetails(force = true)
                onSaved()
            } else {
                activity.toast(R.string.error)
            }
        }
        null
    }
}
