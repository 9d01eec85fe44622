/*
 * Handles a create-palette reply: on success it caches the palette at the front, inserts a section
 * tied to it, scrolls there and opens the color picker; on failure it shows an error. Refresh runs
 * either way.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.cachedPalettes
import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

suspend fun BrandKitColors.onAddPaletteResponse(name: String, response: ApiResponse<JSONObject>) {
    if (response.data != null) {
        val palette = BrandKitPalette(response.data!!)

        brandKitContext.cachedPalettes?.add(0, palette)

        val sectionPosition = createItem("SECTION").apply {
            this.name = name
            paletteId = palette.paletteId
        }.let {
            // New section goes before the first existing section, or at the end if there is none
            val index = items.indexOfFirst { it.type == "SECTION" }.let { if (it < 0) items.size else it }

            addItem(index, it)
            // The position is looked up after insertion and mapped to an adapter position for
            // scrolling.
            items.indexOf(it).let { adapterPosition(it) }
        }

        scrollTo(sectionPosition)

        editedColor = null
        editedPalette = palette
        showColorPickerWithDefault()
    } else {
        showFailure(true)
    }

    refresh()
}
