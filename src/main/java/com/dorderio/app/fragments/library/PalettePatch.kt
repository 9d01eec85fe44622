/*
 * Renames one palette through a PATCH request and updates the row from the reply. The local name
 * changes only after the server returns data, then an update event is posted and the holder
 * refreshes. Otherwise the empty state shows and loading stops.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.AppConfig
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.Event
import com.dorderio.app.network.MethodType
import com.dorderio.app.widget.EditTextWithOnBack
import com.dorderio.core.util.setInteractive
import okhttp3.FormBody

suspend fun BrandKitElementsWithPlaceholders<*>.patchPalette(endpoint: String, palette: BrandKitPalette, params: FormBody, context: BrandKitContext, name: String, holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder, etName: EditTextWithOnBack) {
    repository.request("$endpoint/${palette.id}", params, AppConfig.apiUrl(), type = MethodType.PATCH).run {
        if (data != null) {
            palette.name = name
            Event("cmdBrandKitPaletteUpdated", palette).post()

            holder.refresh()
        } else {
            this@patchPalette.setEmpty()
            holder.setLoading(false)
        }

        // This runs on both paths, so the name field becomes editable again.
        etName.setInteractive(true)
    }
}
