/*
 * Logs the user out through the ban logout flow of the API's context.
 */
package com.dorderio.app.network

import com.dorderio.app.utilities.LogOutFlow
import com.dorderio.app.utilities.logOut

internal fun ApiImpl.logOutOnBan() {
  context.logOut(LogOutFlow.BAN)
}
