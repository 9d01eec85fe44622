/*
 * Passes the intent and callback to ToolbarActivity.invokeOnActivityExists, reordering the
 * arguments for that call.
 */
package com.dorderio.core.activity

import android.content.Intent

internal fun executeOnActivityExists(intent: Intent, onActivityExists: (Intent) -> Unit, activity: ToolbarActivity) {
    ToolbarActivity.invokeOnActivityExists(onActivityExists, activity, intent)
}
