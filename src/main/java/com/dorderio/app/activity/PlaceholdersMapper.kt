/*
 * Turns one asset type name into TemplatePlaceholder objects built from that name's JSON array in
 * placeholdersObject. Each entry with an id becomes a PlaceholderInfo. When
 * campaignPlaceholderConfigs has an object under that id, its settings apply. Otherwise only the
 * entry's own label, position, profile and assets are used. An unknown type name or a missing
 * array gives null.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.PlaceholderInfo
import com.dorderio.app.model.TemplateAssetType
import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.utilities.filterObjects
import com.dorderio.core.util.stringOrNull
import org.json.JSONObject

internal class PlaceholdersMapper(
    private val placeholdersObject: JSONObject,
    private val campaignPlaceholderConfigs: JSONObject?,
    private val userInputMapping: JSONObject
) : (String) -> List<TemplatePlaceholder>? {
    override fun invoke(assetTypeName: String): List<TemplatePlaceholder>? {
        val jsonArray = placeholdersObject.optJSONArray(assetTypeName)
        // An unrecognised name yields null even when the array exists.
        val assetType = TemplateAssetType.fromName(assetTypeName) ?: return null

        if (jsonArray != null) {
            // Only objects passing PlaceholdersIdFilter, which requires an "id" key, are mapped,
            // so getString("id") finds its key. The index counts position after filtering.
            return jsonArray.filterObjects(PlaceholdersIdFilter)?.mapIndexed { index, json ->
                val id = json.getString("id")
                val campaignConfig = campaignPlaceholderConfigs?.optJSONObject(id)

                val info = if (campaignPlaceholderConfigs != null && campaignConfig != null) {
                    // Label comes from userInputMapping, then the campaign config, then the entry.
                    // Order falls back to the index. A missing max_length reads as -1 and becomes
                    // null, while 0 or 40 are kept.
                    PlaceholderInfo(
                        id = id,
                        type = assetType,
                        label = userInputMapping.stringOrNull(id)
                            ?: campaignConfig.stringOrNull("label")
                            ?: json.stringOrNull("label"),
                        order = campaignConfig.optInt("order", index),
                        maxLength = campaignConfig.optInt("max_length", -1).takeIf { it > -1 },
                        canBeEmpty = campaignConfig.optBoolean("keep_if_empty"),
                        tooltip = campaignConfig.stringOrNull("tooltip"),
                        group = campaignConfig.stringOrNull("group"),
                        // only kept when it does not read as a non-zero number
                        mls = if (campaignConfig.optLong("mls") != 0L) null else campaignConfig.stringOrNull("mls"),
                        profile = json.stringOrNull("user_profile"),
                        assets = TemplateAutomationActivity.parseAssets(json, assetType),
                        banAssets = json.optString("type") == "brand_asset"
                    )
                } else {
                    // Without a campaign entry, order is the filtered index and fields not passed
                    // keep PlaceholderInfo's defaults.
                    PlaceholderInfo(
                        id = id,
                        type = assetType,
                        label = json.stringOrNull("label"),
                        order = index,
                        profile = json.stringOrNull("user_profile"),
                        assets = TemplateAutomationActivity.parseAssets(json, assetType),
                        banAssets = json.optString("type") == "brand_asset"
                    )
                }

                TemplatePlaceholder(info)
            }
        }

        return null
    }
}
