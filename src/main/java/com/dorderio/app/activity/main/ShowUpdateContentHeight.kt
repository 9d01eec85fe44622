/*
 * When a load succeeds for the still-selected item, marks the activity loaded and recomputes
 * header and content heights after thumb is laid out.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.MediaItem
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.onLaidOut

internal class ShowUpdateContentHeight(
        val item: MediaItem
) : (MediaLicensePaymentActivity, Boolean) -> Unit {
    override fun invoke(target: MediaLicensePaymentActivity, success: Boolean) {
        with(target) {
            if (success && selectedItem == item) {
                isLoaded = true
                thumb.onLaidOut {
                    // The header is never shorter than navigation plus toolbar height.
                    headerHeight = height.coerceAtLeast(navigationHeight + ToolbarActivity.toolbarHeight)
                    contentView.minimumHeight = totalHeight - headerHeight - footerHeight
                }
            }
        }
    }
}
