package com.dorderio.core.activity

import android.content.Intent

/**
 * Same forwarding as executeOnActivityExists1; arguments are passed as callback, activity, intent.
 */
internal fun executeOnActivityExists2(intent: Intent, onActivityExists: (Intent) -> Unit, activity: ToolbarActivity) {
    ToolbarActivity.invokeOnActivityExists(onActivityExists, activity, intent)
}
