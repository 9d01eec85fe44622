package com.dorderio.app

import com.dorderio.app.utilities.initialize

/**
 * Initializes the optional Twitter module with this app; its result is returned as is.
 */
suspend fun Dorderio.onCreateTwitter() = initialize()
