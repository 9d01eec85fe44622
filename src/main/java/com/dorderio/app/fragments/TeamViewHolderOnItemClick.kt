/*
 * Handles a tapped team row position: opens the user options dialog for that item's company and
 * user ids, or does nothing when the team has no toolbar activity.
 */
package com.dorderio.app.fragments

import com.dorderio.app.DialogScreen
import com.dorderio.core.util.withArgs

internal class TeamViewHolderOnItemClick(private val team: Team) : (Int) -> Unit {
    override fun invoke(it: Int) {
        val item = team.items.get(it)
        team.toolbarActivity?.let { activity ->
            activity.showDialog(
                DialogScreen.USER_OPTIONS.create().withArgs(
                    "argCompanyId" to item.companyId,
                    "argUserId" to item.userId
                )
            )
        }
    }
}
