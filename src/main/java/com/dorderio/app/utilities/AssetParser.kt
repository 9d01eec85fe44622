/*
 * Turns an asset JSON object into a LibraryItem using its "type" field; when fromType returns
 * null, the result is null.
 */
package com.dorderio.app.utilities

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.LibraryItem
import org.json.JSONObject

object AssetParser : (JSONObject) -> LibraryItem? {
    override fun invoke(joAsset: JSONObject): LibraryItem? =
        BrandKitAssetType.fromType(joAsset.getString("type"))?.createAsset(joAsset, true)
}
