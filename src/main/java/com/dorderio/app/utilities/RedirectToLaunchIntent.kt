/*
 * Returns the package manager's launch intent for a package, or null when none is found.
 */
package com.dorderio.app.utilities

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.redirectToLaunchIntent(activity: Activity, packageName: String) =
    activity.packageManager.getLaunchIntentForPackage(packageName)
