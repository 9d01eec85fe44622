/*
 * Predicate matching only list items equal to the given project.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem

class SameProjectFilter(private val project: Project) : (ProjectItem) -> Boolean {
    override fun invoke(it: ProjectItem): Boolean = it == project
}
