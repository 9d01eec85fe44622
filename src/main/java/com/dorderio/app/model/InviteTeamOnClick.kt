/*
 * Posts the cmdInviteTeam event on click and ignores the given context.
 */
package com.dorderio.app.model

import android.content.Context

object InviteTeamOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        Event("cmdInviteTeam").post()
    }
}
