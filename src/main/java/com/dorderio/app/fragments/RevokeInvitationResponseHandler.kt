/*
 * Applies the server's answer to revoking a collaborator to the cache and the Team screen. Status
 * 204 or 404 counts as success: the collaborator leaves the company's cached list, the seat
 * override is recomputed, the team list is refreshed, and for shared items the matching
 * permissions are removed from cached projects and the current project. Any other status re-checks
 * the shared checkbox and shows a connection toast or a contact-support dialog.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Cache
import com.dorderio.app.model.ListItem
import com.dorderio.app.model.updateProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.isNoConnection
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.getActiveCompany
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class RevokeInvitationResponseHandler(private val item: ListItem, private val team: Team) : suspend (ApiResponse<JSONObject?>) -> Unit {
    override suspend fun invoke(response: ApiResponse<JSONObject?>) {
        when (response.statusCode) {
            // A 404 is treated like 204, so a revoke the server cannot find still clears local
            // state.
            204, 404 -> {
                val items = Cache.collaborators[item.companyId]
                Cache.seatsOverride = if (items != null) {
                    items.removeAll(RevokeInvitationMatch(item))

                    val company = getActiveCompany()
                    if (company == null || company.isSharedTeam != true) {
                        // At a seat limit of maxTeamMembers() plus one no override is set;
                        // otherwise the override is the seat count minus one, e.g. 5 becomes 4, or
                        // null when the count is unknown.
                        if (Cache.seatLimit == Constants.maxTeamMembers() + 1)
                            null
                        else
                            Cache.seatCount?.minus(1)
                    } else
                        null
                } else
                    null

                team.refresh()

                if (item.isShared) {
                    for (project in Cache.projectsByKey.entries.asSequence().flatMap(RevokeInvitationProjectsOfEntry.instance))
                        // updateProject runs only when removeAll actually dropped a permission.
                        if (project.userPermissions?.removeAll(CachedProjectPermissionMatch(item)) == true)
                            team.activity.updateProject(project)

                    if (team.project?.userPermissions?.removeAll(TeamProjectPermissionMatch(item)) == true)
                        team.activity.updateProject(team.project!!)
                }
            }
            else -> {
                // Revoking failed, so the item is still shared
                team.recyclerView.findViewHolderForAdapterPosition(team.toAdapterPosition(team.items.indexOf(item)))
                    ?.let { (it as? Team.ViewHolder)?.cbShared }
                    ?.isChecked = true

                if (response.statusCode.isNoConnection)
                    team.toast(R.string.please_check_your_connection)
                else
                    team.activity?.showSuggestContactDialog(onContactClick = RevokeInvitationSupportAction(team, response))
            }
        }
    }
}
