/*
 * Applies a section rename once the reply has data: renames the item and its palette, redraws the
 * item and posts a palette-updated event; otherwise shows an error.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.Event
import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

suspend fun BrandKitColors.onSectionUpdateResponse(
    item: Asset,
    name: String,
    palette: BrandKitPalette,
    holder: BrandKitElements<Asset>.ElementViewHolder?,
    response: ApiResponse<JSONObject>
) {
    if (response.data != null) {
        item.name = name
        palette.name = name
        notifyItemChanged(item)

        Event("cmdBrandKitPaletteUpdated", palette).post()
    } else {
        showFailure(true)
    }

    // Loading is cleared in both outcomes.
    holder?.setLoading(false)
    refresh()
}
