/*
 * Adapts a callback taking Project so it can accept ProjectItem values.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem

private class ProjectPdfAction(
    private val action: (Project) -> Unit
) : (ProjectItem) -> Unit {
    override fun invoke(item: ProjectItem) {
        // The unchecked cast throws ClassCastException when the item is not a Project.
        action((item as Project))
    }
}
