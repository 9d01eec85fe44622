package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.utilities.RedirectTarget

/**
 * Redirects to the add-to-video target with the last downloaded file.
 */
internal fun OnDownload.redirectShare(
    context: Context,
    files: List<String>
) {
    // Only the last file is redirected, and an empty list throws from last().
    RedirectTarget.ADD_TO_VIDEO.redirect(
        context,
        RedirectTarget.Options(
            files.last(),
            format.toMimeType(),
            true,
            isV2CustomVideo3 = format == Format.PNG
        )
    )
}
