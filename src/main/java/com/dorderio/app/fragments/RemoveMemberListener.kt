/*
 * Binds a member item to Team so a dialog callback can revoke its invitation.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface
import com.dorderio.app.model.ListItem

class RemoveMemberListener(private val team: Team, private val item: ListItem) {
    fun removeMember(dialog: DialogInterface) {
        team.revokeInvitation(item)
    }
}
