/*
 * Marks a created project as newly created, assigns the parent's folder id and adds it to that
 * folder with notification; a null project does nothing.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Project
import common.helpers.project.folder.ops.addToFolder

internal class ProjectSetupCallback(private val parent: ProjectCreationCallback) : (Project?) -> Unit {
    override fun invoke(it: Project?) {
        it?.setNewlyCreated(true)
        it?.folderId = parent.folderId
        if (it != null) addToFolder(it, parent.folderId, notify = true)
    }
}
