package com.dorderio.app.model

import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

/**
 * A business category of the backend's industry list: its workspace [subDomain], the domain of the
 * industry it belongs to ([parentDomain], null at the top level) and its display [option].
 */
class Industry(json: JSONObject) {
    val subDomain: String? = json.optStringOrNull("domain")
    val parentDomain: String? = json.optStringOrNull("parent_domain")
    val option: Any? = json.optStringOrNull("name") ?: subDomain

    override fun toString() = option?.toString() ?: ""
}
