package com.dorderio.app.utilities

import com.dorderio.app.model.Project

suspend fun fillPagesCallback(callback: suspend (Project) -> Unit, project: Project) {
    callback(project)
}
