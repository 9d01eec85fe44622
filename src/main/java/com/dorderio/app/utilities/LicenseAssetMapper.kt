/*
 * Turns an asset JSON object into a library item and attaches fallback size versions from the
 * payment's matching licenseable.
 */
package com.dorderio.app.utilities

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.LibraryItem
import org.json.JSONObject

class LicenseAssetMapper(private val payment: LicensePayment) : (JSONObject) -> LibraryItem? {
    override fun invoke(joAsset: JSONObject): LibraryItem? {
        // getString throws when "type" is absent, and an unknown type gives null.
        val type = joAsset.getString("type")
        val t = BrandKitAssetType.fromType(type)
        val m = t?.createItem(joAsset, true)
        // Stays null when no licenseable shares the item's licenseId.
        m?.fallbackSizeVersions = payment.licenseables.find { it.licenseId == m.licenseId }?.versions
        return m
    }
}
