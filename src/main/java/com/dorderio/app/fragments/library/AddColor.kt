/*
 * Posts a new colour to the holder's palette URL. If the reply carries a jSend object, the created
 * asset is added to the list. Otherwise the content reloads and the holder's loading state ends.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Asset
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.cachedColors
import com.dorderio.app.utilities.jsonBody
import org.json.JSONObject

suspend fun BrandKitElementsWithPlaceholders<*>.addColor(
    holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder,
    newColor: Asset,
    palette: BrandKitPalette?
) {
    val colorResponse = repository.brandKitElements(
        url = holder.paletteUrl(),
        body = newColor.toJson().jsonBody,
        server = AppConfig.apiServer()
    )

    if (colorResponse.jSend != null) {
        Asset(colorResponse.jSend as JSONObject).apply {
            justCreated = true
            paletteId = palette?.paletteId ?: 0L
        }.let {
            (palette?.colors ?: brandKitContext.cachedColors)?.add(0, it)
            holder.updateList()
        }
    } else {
        refreshContent()
        holder.setLoading(false)
    }
}
