/*
 * Selects list items: the current user's own entry always passes. Otherwise, only during a
 * non-empty search with a shared workspace set, items outside that workspace and not shared
 * everywhere pass.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem

class LoadWorkspaceUsersFilter(
    private val currentUserIdInCompany: Long,
    private val currentSearch: String,
    private val sharedWorkspaceId: Long?
) : (ListItem) -> Boolean {
    override fun invoke(it: ListItem) =
        if (it.userId?.let { it == currentUserIdInCompany } == true) {
            true
        } else if (currentSearch.isNotEmpty() && sharedWorkspaceId != null) {
            val wId = it.workspaceId

            wId != sharedWorkspaceId && !it.inAllWorkspaces
        } else {
            false
        }
}
