/*
 * Suspends on the config service's withConfig and calls onConfigRefreshed(true) only when it
 * returns true.
 */
package com.dorderio.app.utilities

import com.dorderio.app.Dorderio

suspend fun SubscriptionIab.refreshConfig() {
    if (Dorderio.configService().withConfig())
        onConfigRefreshed(true)
}
