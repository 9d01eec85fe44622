package com.dorderio.app.activity.main

import android.Manifest
import com.dorderio.app.model.Project
import com.dorderio.core.util.requestPermissionsOnAllowableSdk

class OpenProjectWithStoragePermission(private val projects: Projects) : (Project) -> Unit {

    /**
     * If storage permission is available, continues with [project] right away. Otherwise [project] is kept as
     * pending until the permission result arrives.
     */
    fun openProjectWithStoragePermission(project: Project) {
        // 9001 is the request code. A true result means storage access is already granted, so the
        // project continues at once.
        if (requestPermissionsOnAllowableSdk(
                projects, 9001,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            projects.continueWithStorageAccess(project)
        } else {
            projects.setPendingProject(project)
            // A null format with a true request flag marks a permission wait. The export path
            // stores a format and false instead.
            projects.setPendingFormat(null)
            projects.setPendingPermissionRequest(true)
        }
    }

    override fun invoke(project: Project) = openProjectWithStoragePermission(project)
}
