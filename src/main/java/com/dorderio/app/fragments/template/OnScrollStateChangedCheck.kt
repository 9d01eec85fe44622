/*
 * Adjusts image loading when the list's scroll state changes. On a stationary network, pending
 * loads are cancelled for any state and dragging pauses loading.
 */
package com.dorderio.app.fragments.template

import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.util.isStationaryNetworkActive

suspend fun Templates.onScrollStateChangedCheck(newState: Int, recyclerView: RecyclerView) {
    val activity = activity

    val stationary = activity.isStationaryNetworkActive()

    // The scroll state may have changed while the network was being checked
    if (newState != recyclerView.scrollState) {
        return
    }

    if (stationary) {
        if (hasPendingImageLoads()) {
            cancelPendingImageLoads()
        }

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            imageLoadingPaused = true
        }
    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        cancelAllImageLoads()
        imageLoadingPaused = true
    }
}
