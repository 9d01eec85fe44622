/*
 * Makes a restart-task intent for the app's launch component, or else for this activity's
 * component.
 */
package com.dorderio.core.activity

import android.content.Intent

suspend fun ToolbarActivity.restartIntent() =
    Intent.makeRestartActivityTask(packageManager.getLaunchIntentForPackage(packageName)?.component ?: componentName)
