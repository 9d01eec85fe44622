/*
 * Sends a palette holder's new color to the server as a PATCH and applies it locally only on
 * success. The color is first written into a clone of the asset, so the original stays unchanged
 * until a result comes back. The clone's value is then copied into the original and the holder
 * refreshes. Otherwise the failure is reported and progress is hidden.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Asset
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.hexString
import com.dorderio.app.utilities.jsonRequestBody

suspend fun BrandKitElementsWithPlaceholders<*>.PalettesViewHolder.updatePalette(placeholders: BrandKitElementsWithPlaceholders<*>, asset: Asset, color: Int) {
    with(asset.clone()) {
        updateValue(color.hexString)

        this@updatePalette.showProgress(true)

        Analytics.logEvent("Update library ${asset.type}")

        val responseStatus = placeholders.repository.request(
            endpoint + "/${asset.id}",
            requestBody = toJson().jsonRequestBody,
            jwtToken = AppConfig.jwtToken(),
            method = MethodType.PATCH
        )

        if (responseStatus.result != null) {
            asset.updateValue(value)

            refresh()
        } else {
            placeholders.onRequestFailed()
            this@updatePalette.showProgress(false)
        }
    }
}
