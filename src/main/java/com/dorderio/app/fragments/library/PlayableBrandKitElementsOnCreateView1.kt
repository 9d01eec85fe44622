/*
 * Suspending helper that calls withConfig on the companion's configService and discards any
 * result.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.Dorderio

suspend fun loadConfig() {
    Dorderio.Companion.configService().withConfig()
}
