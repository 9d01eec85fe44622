package com.dorderio.app.model

import android.content.Context
import androidx.core.os.bundleOf
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.activeCompanyIdBase

/**
 * Readies the just created [project] of folder [folderId] for its editor: it goes into the cached project
 * lists, first in that folder's list (the one the projects screen shows), and with [notifyChange] the open
 * lists reload. The caller starts the editor.
 */
fun Context?.openProjectEditor(project: Project, folderId: Long, notifyChange: Boolean = false) =
    cacheProject(project, "projects_${activeCompanyIdBase}_$folderId", notifyChange)

/** Readies [project] of folder [folderId] as [openProjectEditor] does and opens it in the editor, its brand kit on with [enableBrandKit]. */
fun Context?.openProject(project: Project, folderId: Long, enableBrandKit: Boolean = false) {
    this ?: return
    openProjectEditor(project, folderId, notifyChange = true)
    RedirectTarget.OPEN_EDITOR.open(this, project.encodedId, preloadedProject = project, extras = bundleOf("argEnableBrandKit" to enableBrandKit))
}
