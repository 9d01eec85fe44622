/*
 * Keeps list items that belong to the given workspace or are shared across all workspaces.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem

class CollaboratorFilter(private val workspaceId: Long?) : (ListItem) -> Boolean {
    override fun invoke(it: ListItem) = it.workspaceId == workspaceId || it.inAllWorkspaces
}
