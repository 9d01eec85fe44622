/*
 * Opens the project inside folderId through the host activity, always passing enableBrandKit =
 * true.
 */
package com.dorderio.app.utilities

import androidx.fragment.app.Fragment
import com.dorderio.app.model.Project
import com.dorderio.app.model.openProject

fun Fragment.openDesignFromImageProject(project: Project, folderId: Long) {
    activity.openProject(project, folderId, enableBrandKit = true)
}
