/*
 * Suspend helpers that let an UpdateWorkspace refresh one or all workspaces through its
 * repository.
 */
package com.dorderio.app.fragments

suspend fun UpdateWorkspace.refreshWorkspace() {
    repository.refresh()
}

suspend fun UpdateWorkspace.refreshAllWorkspaces() {
    repository.refreshAll()
}
