package com.dorderio.app.utilities

import okhttp3.OkHttpClient

/** The app's shared HTTP client; others are built from it so they share its pool and dispatcher. */
val defaultHttpClient: OkHttpClient by lazy { OkHttpClient() }
