/*
 * Applies the server's reply to sharing a project with a team member. If the reply parses into a
 * permission, that permission is added to the project and the project is cached. Otherwise the
 * member's shared checkbox is unchecked, and the user sees either a connection toast or a prompt
 * to contact support.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem
import com.dorderio.app.model.Permission
import com.dorderio.app.model.Project
import com.dorderio.app.model.cacheProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.isConnectionError
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.app.utilities.showSupportDialog
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * Handles the server response to sharing [project] with a team member.
 */
internal suspend fun addMemberResult(
    project: Project,
    holder: Team.ViewHolder,
    team: Team,
    item: ListItem,
    result: ApiResponse<JSONObject>
) {
    // When the reply has no data, newPermission stays null and the failure branch runs.
    val newPermission: Permission? = result.data?.toString()?.let { fromJson(it, TeamMemberTypeToken()) }
    if (newPermission != null) {
        project.userPermissions?.add(newPermission)

        // Caching comes after the add, so the stored project includes the new permission.
        cacheProject(holder.recycler?.contextActivity, project)
    } else {
        (holder.recycler?.recyclerView?.findViewHolderForAdapterPosition(team.toAdapterPosition(team.items.indexOf(item))) as? Team.ViewHolder)?.let {
            // The checkbox is reset only if that item's row is laid out as a Team.ViewHolder;
            // otherwise nothing is reverted.
            it.cbShared.isChecked = false
        }

        if (result.error.isConnectionError()) {
            holder.recycler?.fragment?.toast(R.string.please_check_your_connection)
        } else {
            holder.recycler?.contextActivity?.showSuggestContactDialog {
                // The support request carries the error in its reason and the raw reply data.
                holder.recycler?.contextActivity?.showSupportDialog { joData ->
                    joData.put("reason", "team_sharing_add_${result.error}")
                        .put("http_result", result.data)
                }
            }
        }
    }
}
