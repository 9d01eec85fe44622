package com.dorderio.app.fragments.create

import com.dorderio.app.utilities.App

/**
 * Only delegates to readCache. readCacheSecond does exactly the same.
 */
internal suspend fun App.readCacheFirst(fileFrom: MediaSourcePicker): Boolean = readCache(fileFrom)
