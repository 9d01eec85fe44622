/*
 * Configures a confirmation dialog whose positive button deletes a brand kit palette on the server
 * and updates local state. Pressing it shows progress on the holder, then sends a DELETE to the
 * endpoint plus the palette id inside the fragment's lifecycle scope. On success it drops the
 * palette from the cached list, posts a sticky palette-updated event and refreshes the holder; any
 * other status reports the failure and hides progress.
 */
package com.dorderio.app.fragments.library

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.Event
import com.dorderio.app.model.cachedPalettes
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.launchSafely
import com.dorderio.wattpadcovers.R

class RemovePaletteAlert(private val holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder, private val placeholders: BrandKitElementsWithPlaceholders<*>, private val endpoint: String, private val palette: BrandKitPalette, private val context: BrandKitContext) {
    fun setupAlert(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.positiveButton(R.string.remove) {
            holder.showProgress(true)
            Analytics.logEvent("Remove library palette")
            launchSafely(placeholders.lifecycleScope) {
                val statusCode = placeholders.repository.request<Any>(
                    endpoint + "/" + palette.id,
                    method = MethodType.DELETE
                ).status

                // A 404 counts as success, so a palette already gone on the server is still
                // removed locally.
                if (statusCode == 204 || statusCode == 404) {
                    // The cache lookup may return null, in which case only the event and refresh
                    // happen.
                    context.cachedPalettes()?.remove(palette)

                    Event(
                        "cmdBrandKitPaletteUpdated",
                        obj = palette,
                        sticky = true
                    ).send()

                    holder.refresh()
                } else {
                    placeholders.onRequestFailed()
                    holder.showProgress(false)
                }
            }
        }
        alertCompat.cancelButton { }
    }
}
