/*
 * Sets up the buttons of the prompt shown after a project loads: Edit goes to
 * EditVideoClickListener with the folder id, while the add-video button goes to
 * AddVideoClickListener, which needs no folder.
 */
package com.dorderio.app.fragments.library

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.VideoProject
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R

class VideoAlertConfig(
    private val videos: BrandKitVideos,
    private val project: VideoProject,
    private val folderId: Long
) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.run {
            positiveButton(R.string.edit, EditVideoClickListener(videos, project, folderId))
            negativeButton(R.string.add_video, AddVideoClickListener(videos, project))
        }
    }
}
