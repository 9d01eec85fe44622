/*
 * Calls launchRefresh on Dorderio.app and returns that call's result.
 */
package com.dorderio.app

import com.dorderio.app.utilities.launchRefresh

suspend fun lookupNotificationHandled() =
    Dorderio.app.launchRefresh()
