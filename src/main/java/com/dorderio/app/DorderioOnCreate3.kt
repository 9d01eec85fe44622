package com.dorderio.app

import com.dorderio.app.utilities.twitterInitialize

/**
 * This Dorderio instance is passed in, and twitterInitialize's result is returned as is.
 */
suspend fun Dorderio.onCreateTwitter() = twitterInitialize(this)
