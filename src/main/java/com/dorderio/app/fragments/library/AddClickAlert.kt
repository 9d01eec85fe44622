/*
 * Sets up a dialog builder with a get_dorderio_for_free button that calls showGifEditingPrompt on
 * a prompt built from the videos, plus a cancel button that does nothing.
 */
package com.dorderio.app.fragments.library

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.button
import com.dorderio.core.util.cancelButton
import com.dorderio.wattpadcovers.R

internal class AddClickAlert(
    private val videos: BrandKitVideos
) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        alert.button(R.string.get_dorderio_for_free, BrandKitVideosGifEditingPrompt(videos)::showGifEditingPrompt)

        alert.cancelButton { }
    }
}
