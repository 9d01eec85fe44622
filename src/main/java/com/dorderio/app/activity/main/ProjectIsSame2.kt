/*
 * Predicate that is true for any ProjectItem equal, by equals(), to the captured project.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectItem

private class ProjectIsSame2(
    private val project: ProjectItem
) : (ProjectItem) -> Boolean {
    override fun invoke(item: ProjectItem) = item == project
}
