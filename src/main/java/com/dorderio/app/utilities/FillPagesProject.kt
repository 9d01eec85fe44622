/*
 * Passes the project on, or null when its page count is negative.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project

internal suspend fun fillPagesProject(callback: suspend (Project?) -> Unit, project: Project) = callback(if (project.numPages < 0) null else project)
