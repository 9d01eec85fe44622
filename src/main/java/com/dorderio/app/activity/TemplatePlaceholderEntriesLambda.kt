/*
 * Maps one asset-type key of a template's placeholder JSON to TemplatePlaceholder objects.
 * Invoking it reads the array under that key and builds one placeholder per element. Each
 * placeholder carries its id, asset type, display name, position, user_profile string, brand-asset
 * filters and brand-asset flag.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.PlaceholderInfo
import com.dorderio.app.model.TemplateAssetType
import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.utilities.map
import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

private class TemplatePlaceholderEntriesLambda(
    private val placeholdersObject: JSONObject,
    private val userMappings: JSONObject?
) : kotlin.jvm.functions.Function1<String, List<TemplatePlaceholder>?> {
    override fun invoke(key: String): List<TemplatePlaceholder>? {
        val jaPlaceholderObjects = placeholdersObject.optJSONArray(key)
        // An unknown asset-type key or a missing array gives null, not an empty list.
        val assetType = TemplateAssetType.fromKey(key) ?: return null
        // An element that is not a JSONObject throws a ClassCastException here.
        val placeholderObjects = jaPlaceholderObjects?.map { it as JSONObject } ?: return null

        return placeholderObjects.mapIndexed { index, jo ->
            val id = jo.getString("id")
            TemplatePlaceholder(PlaceholderInfo(
                placeholderIndex = id,
                assetType = assetType,
                // A user mapping for the placeholder id takes precedence over its label
                name = if (userMappings != null) {
                    userMappings.optStringOrNull(id) ?: jo.optStringOrNull("label")
                } else {
                    jo.optStringOrNull("label")
                },
                argumentIndex = index,
                jsonRepresentation1 = jo.optStringOrNull("user_profile"),
                _brandAssetFiltersType = TemplateAutomationActivity.brandAssetFilters(jo, assetType),
                brandAsset = jo.optString("type") == "brand_asset"
            ))
        }
    }
}
