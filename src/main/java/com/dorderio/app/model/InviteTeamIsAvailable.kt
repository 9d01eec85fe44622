/*
 * Reports invite availability by returning the shared canInvite flag.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.canInvite

object InviteTeamIsAvailable : () -> Boolean {
    override fun invoke(): Boolean = canInvite
}
