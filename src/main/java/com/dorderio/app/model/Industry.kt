package com.dorderio.app.model

import com.dorderio.core.base.PACKAGE_NAME
import com.dorderio.core.base.TEXT_RESOURCES
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

/**
 * A business category of the backend's industry list: its workspace [subDomain], the domain of the
 * industry it belongs to ([parentDomain], null at the top level) and its display [option].
 */
class Industry(json: JSONObject) : FragmentDescribable {
    val subDomain: String? = json.optStringOrNull("domain")
    val parentDomain: String? = json.optStringOrNull("parent_domain")
    val option: Any? = json.optStringOrNull("name") ?: subDomain

    /** The industry's key: its workspace sub-domain. */
    val id: String get() = subDomain.orEmpty()
    val name: String? = json.optStringOrNull("name")

    /** The name that the list shows. */
    val label: String? get() = option?.toString()

    /** The app's own translation of the name, the string "industry_<id>", if the app has one. */
    val textRes: Int?
        get() = TEXT_RESOURCES.getIdentifier("industry_" + id.replace('-', '_'), "string", PACKAGE_NAME).takeIf { it != 0 }

    override val titleRes: Int? get() = textRes
    override val title: String? get() = if (textRes == null) label else null

    override fun toString() = option?.toString() ?: ""
}
