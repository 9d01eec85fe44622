/*
 * Predicate that is true for any ProjectItem equal, by equals(), to the project captured at
 * construction.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectItem

private class ProjectIsSame(
    private val project: ProjectItem
) : (ProjectItem) -> Boolean {
    override fun invoke(item: ProjectItem) = item == project
}
