/*
 * Checks a new palette name and, if it is not empty, starts creating the palette on the server.
 * invoke returns a string resource id to show as an error, or null once the request is launched.
 * The reply arrives later in a coroutine bound to placeholders' lifecycle. On success the new
 * palette goes to the front of the cached list and the holder refreshes; on failure the empty
 * state shows.
 */
package com.dorderio.app.fragments.library

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.Event
import com.dorderio.app.model.getBrandKitPalettes
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.toParams
import com.dorderio.core.util.launchSafely
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class PaletteNameValidator(
    private val placeholders: BrandKitElementsWithPlaceholders<*>,
    private val holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder
) : (String) -> Int? {
    override fun invoke(name: String) =
        if (name.isEmpty())
            R.string.must_not_be_empty
        else {
            val palette = BrandKitPalette().apply {
                // The new order is one past the last cached palette's: a last order of 4 gives 5,
                // and an empty list gives 1. With no cached list, ignoreOrder is set instead.
                getBrandKitPalettes(placeholders.brandKitContext)?.run { order = (lastOrNull()?.order ?: 0) + 1 } ?: run { ignoreOrder = true }
                this.name = name
            }

            holder.setLoading(true)
            Analytics.event("Add library palette")

            placeholders.lifecycleScope.launchSafely {
                placeholders.repository.request<Any>(BrandKitAssetType.PALETTE.endpoint(placeholders.brandKitContext.endpointScope), palette.toJson().toParams(), AppConfig.apiUrl()).run {
                    val mData = data

                    if (mData != null) {
                        val p = BrandKitPalette(mData as JSONObject)
                        getBrandKitPalettes(placeholders.brandKitContext)?.add(0, p)
                        Event("cmdBrandKitPaletteUpdated", p).post()

                        holder.refresh()
                    } else {
                        placeholders.setEmpty()
                        holder.setLoading(false)
                    }
                }
            }

            null
        }
}
