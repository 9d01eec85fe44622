/*
 * Supplies the current user id, reading it fresh on every call.
 */
package com.dorderio.app

import com.dorderio.app.utilities.getCurrentUserId

object UserIdProvider : () -> String {
    override fun invoke() = getCurrentUserId()
}
