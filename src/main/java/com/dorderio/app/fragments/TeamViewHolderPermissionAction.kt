/*
 * Handles the server reply to removing a member's project permission. Status 204 or 404 drops the
 * permission from the project and its cache. Any other status re-checks that row's share switch,
 * then shows a connection toast for network errors or a contact-support dialog carrying the status
 * and response.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem
import com.dorderio.app.model.Permission
import com.dorderio.app.model.Project
import com.dorderio.app.model.updateCachedProject
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.isNetworkError
import com.dorderio.app.utilities.showSuggestContactDialog as showErrorAndOfferSupport
import com.dorderio.app.utilities.showSuggestContactDialogDefaults
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class TeamViewHolderPermissionAction(
    private val project: Project,
    private val existingPermission: Permission,
    private val holder: Team.ViewHolder,
    private val team: Team,
    private val item: ListItem
) {
    suspend operator fun invoke(response: ApiResponse<JSONObject>) {
        when (response.status) {
            204, 404 -> {
                project.permissions?.remove(existingPermission)

                // Writes the trimmed project back through updateCachedProject so later reads see
                // the removal.
                holder.recycler?.contextActivity.updateCachedProject(project)
            }
            else -> {
                // Re-check the switch of the row currently bound to this item
                val recyclerView = holder.recycler?.recyclerView
                // Looks the row up by the item's current index rather than using this holder,
                // which may have been rebound; off-screen rows return no holder and are left
                // alone.
                val itemHolder = recyclerView?.findViewHolderForAdapterPosition(
                    team.toAdapterPosition(team.items.indexOf(item))
                )

                (itemHolder as? Team.ViewHolder)?.cbShared?.isChecked =
                    true

                if (isNetworkError(response.status)) {
                    holder.recycler?.fragment?.toast(R.string.please_check_your_connection)
                } else {
                    holder.recycler?.contextActivity?.showErrorAndOfferSupport {
                        holder.recycler?.contextActivity?.showSuggestContactDialogDefaults {
                            it.put("reason", "team_sharing_remove_${response.status}")
                                .put("http_result", response.result)
                        }
                    }
                }
            }
        }
    }
}
