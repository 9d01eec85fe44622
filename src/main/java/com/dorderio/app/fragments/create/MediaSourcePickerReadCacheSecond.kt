package com.dorderio.app.fragments.create

import com.dorderio.app.utilities.App

/**
 * Identical to readCacheFirst. Both return isAvailable's result unchanged.
 */
internal suspend fun App.readCacheSecond(fileFrom: MediaSourcePicker): Boolean = isAvailable(fileFrom.activity)
