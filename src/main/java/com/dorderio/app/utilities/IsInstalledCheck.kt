/*
 * Reports whether a package is installed and enabled, and returns false instead of throwing when
 * the lookup fails. A missing package gives false with a verbose log. Any other error falls back
 * to needing both a launch intent and the enabled flag.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.pm.PackageManager
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.logWarning
import java.util.concurrent.CancellationException

internal suspend fun Context.isInstalledCheck(packageName: String) = try {
    // Used only as a presence check: it throws NameNotFoundException when the package is absent,
    // and its result is discarded.
    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

    packageManager.getApplicationInfo(packageName, 0).enabled
} catch (e: CancellationException) {
    // Rethrown so that coroutine cancellation is not turned into a false result.
    throw e
} catch (e: PackageManager.NameNotFoundException) {
    logVerbose("Error resolving $packageName", e)

    false
} catch (e: Throwable) {
    logWarning("Error resolving $packageName", e)

    // Fall back to checking for a launch intent
    try {
        packageManager.getLaunchIntentForPackage(packageName) != null &&
                packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logWarning("Error resolving $packageName", e)

        false
    }
}
