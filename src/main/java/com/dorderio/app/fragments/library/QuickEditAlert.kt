/*
 * Adds the quick-edit dialog's buttons: Edit, which opens the given installed app, or a
 * store-listing button when no app is given, and always an add-video positive button.
 */
package com.dorderio.app.fragments.library

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.App
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.button
import com.dorderio.core.util.positiveButton
import com.dorderio.wattpadcovers.R

internal class QuickEditAlert(
    private val dorderioInstalled: App?,
    private val videos: BrandKitVideos,
    private val event: Event
) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        // If dorderioInstalled is null, let is skipped and the elvis adds the store button
        // instead.
        dorderioInstalled?.let {
            alert.button(R.string.edit, EditVideoClick(videos, it, event))
        } ?: alert.button(R.string.get_dorderio_for_free, GetDorderioForFreeClick(videos))

        alert.positiveButton(R.string.add_video, AddVideoClick(videos))
    }
}
