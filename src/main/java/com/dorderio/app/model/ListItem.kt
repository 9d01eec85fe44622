package com.dorderio.app.model

import org.json.JSONObject

/**
 * A row of the team and contact lists: a workspace member or an invitation ([status] 0 is pending),
 * with the raw membership JSON kept in [extra] (read by LoadWorkspaceUsersMapper). Headers carry only a [title].
 */
class ListItem(
    val id: Long = 0L,
    val workspaceId: Long = 0L,
    val userId: Long? = null,
    val description: String? = null,
    val nickname: String? = null,
    val pictureUrl: String? = null,
    val status: Int = 0,
    val inviteLink: String? = null,
    val extra: JSONObject? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val isHeader: Boolean = false
) {
    val companyId: Long get() = workspaceId

    val email: String? get() = description

    /** Who the member is to the backend: the account's id, else (an invitation) the email. */
    val userIdentifier: String? get() = userId?.toString() ?: email

    val fullName: String? get() = nickname ?: email

    val avatarUrl: String? get() = pictureUrl

    /** An accepted membership; pending invitations have status 0. */
    val isActive: Boolean get() = status != 0

    /** Members of every workspace of the company are listed under each of them. */
    val inAllWorkspaces: Boolean get() = extra?.optBoolean("all_workspaces") == true

    /** Whether [project] is shared with this member. */
    val isShared: Boolean get() = extra?.optBoolean("shared") == true

    /** The permission of [project] given to this member's email, if any. */
    fun permissionFor(project: Project?): Permission? = project?.userPermissions?.firstOrNull { it.email == email }
}
