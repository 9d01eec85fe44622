/*
 * Calls the callback with the application at once, with no version lookup.
 */
package com.dorderio.core.base

import android.app.Application

suspend fun setupChromeVersion(
    application: Application,
    onChromeVersionDetermined: (Application) -> Unit
) {
    onChromeVersionDetermined(application)
}
