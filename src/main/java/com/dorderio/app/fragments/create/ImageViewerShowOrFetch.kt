package com.dorderio.app.fragments.create

import android.view.View
import com.dorderio.app.model.MediaItem
import com.dorderio.app.utilities.showError

/**
 * Shows the media right away when sizes are already known, otherwise fetches them first while [view] is disabled.
 */
internal suspend fun ImageViewer.showOrFetch(
    item: MediaItem?,
    previewUrl: String?,
    backRemoverFlow: Boolean,
    view: View
) {
    val existingMedia = sizeRepository.sizes

    // Sizes are already known, so no fetch is needed.
    if (existingMedia.isNotEmpty()) {
        showOrFetch(item, previewUrl, backRemoverFlow)
    } else {
        // The view stays disabled while sizes are fetched and is enabled again once fetch returns,
        // whatever the result.
        view.isEnabled = false
        val mr = sizeRepository.fetch()
        view.isEnabled = true

        if (mr.success)
            loadMedia(item, previewUrl, backRemoverFlow)
        else
            showError()
    }
}
