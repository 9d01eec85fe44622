/*
 * Makes the same call as lookupNotificationHandled: returns launchRefresh on Dorderio.app.
 */
package com.dorderio.app

import com.dorderio.app.utilities.launchRefresh

suspend fun lookupNotificationHandledFallback() =
    Dorderio.app.launchRefresh()
