/*
 * Handles a dialog click for a loaded project: if the permission check passes it renders the
 * project into the host activity with the selected folder, otherwise the project is handed to
 * deferProject.
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface
import com.dorderio.app.model.VideoProject
import com.dorderio.core.util.checkOrRequestPermission

class AddVideoClickListener(
    private val videos: BrandKitVideos,
    private val project: VideoProject
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        if (videos.checkOrRequestPermission(9007, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // A detached fragment has no activity, so the click then does nothing.
            val activity = videos.activity ?: return
            project.render(activity, true, videos.brandKitContext, videos.selectedFolderId())
        } else videos.deferProject(project)
    }
}
