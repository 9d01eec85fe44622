/*
 * Predicate object that matches any item equal to the given project.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectItem

private class ProjectEqualsFilter(private val project: ProjectItem) : (ProjectItem) -> Boolean {
    override fun invoke(it: ProjectItem) = it == project
}
