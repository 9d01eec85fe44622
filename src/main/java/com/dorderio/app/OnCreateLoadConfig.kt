package com.dorderio.app

/**
 * Loads config by calling loadConfig on the loader that configLoader returns.
 */
suspend fun Dorderio.onCreateLoadConfig() = configLoader().loadConfig()
