/*
 * Deletes a colour on the server and mirrors the result locally. The holder shows loading and the
 * removal is tracked. On success the colour leaves the palette or cached colours and the list
 * updates; on any other reply the content reloads and loading ends.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Asset
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.cachedColors
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.Analytics

suspend fun BrandKitElementsWithPlaceholders<*>.removeColor(
    holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder,
    color: Asset,
    palette: BrandKitPalette?
) {
    holder.setLoading(true)

    Analytics.track("Remove library ${color.type}")

    val deleteResponse = repository.brandKitElements(
        url = "${holder.paletteUrl()}/${color.id}",
        server = AppConfig.apiServer(),
        method = MethodType.DELETE
    )

    // A 404 takes the same path as 204, so a colour the server cannot find is still removed
    // locally.
    if (deleteResponse.code == 204 || deleteResponse.code == 404) {
        (palette?.colors ?: brandKitContext.cachedColors)?.remove(color)
        holder.updateList()
    } else {
        refreshContent()
        holder.setLoading(false)
    }
}
