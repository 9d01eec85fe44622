package com.dorderio.app.network

import kotlinx.coroutines.sync.Mutex

private val lock = Mutex()

/** Held while a silent sign-in runs, so that another one, or a push registration, waits for it. */
fun silentSignInLock(): Mutex = lock
