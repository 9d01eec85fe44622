/*
 * Suspends while the shared config service runs withConfig.
 */
package com.dorderio.app

suspend fun loadConfigOnCreate() {
    Dorderio.configService.withConfig()
}
