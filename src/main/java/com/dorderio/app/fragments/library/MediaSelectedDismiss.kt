/*
 * Dismiss handler that adds the given video project to the folder with folderId when the dialog
 * closes.
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface
import com.dorderio.app.model.VideoProject

internal class MediaSelectedDismiss(
    private val videos: BrandKitVideos,
    private val project: VideoProject,
    private val folderId: Long
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        videos.addVideoProject(project, folderId)
    }
}
