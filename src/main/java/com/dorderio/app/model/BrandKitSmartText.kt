package com.dorderio.app.model

import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

/**
 * A text of a workspace's brand kit that one of its fields fills, such as its phone number:
 * [smartAssetType] names the field, [text] is the text as placed.
 */
class BrandKitSmartText(joItem: JSONObject) {
    val text = BrandKitShape(joItem)
    val smartAssetType: String? =
        joItem.optStringOrNull("smart_asset_type") ?: joItem.optJSONObject("data")?.optStringOrNull("smart_asset_type")
}
