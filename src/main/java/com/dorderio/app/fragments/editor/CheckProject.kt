/*
 * Caches the project, then refreshes the list unless it must reload.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.cacheProject

private fun PageOrder.checkProject() {
    activity.cacheProject(project, true)
    if (!project.mustReload)
        refreshList()
}
