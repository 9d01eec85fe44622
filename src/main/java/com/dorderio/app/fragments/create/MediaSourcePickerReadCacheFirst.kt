package com.dorderio.app.fragments.create

import com.dorderio.app.utilities.App

/**
 * Only delegates to isAvailable. readCacheSecond does exactly the same.
 */
internal suspend fun App.readCacheFirst(fileFrom: MediaSourcePicker): Boolean = isAvailable(fileFrom.activity)
