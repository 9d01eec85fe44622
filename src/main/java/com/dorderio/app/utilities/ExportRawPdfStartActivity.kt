/*
 * Starts the intent for a result on the activity, under request code 9000.
 */
package com.dorderio.app.utilities

import android.content.Intent
import com.dorderio.core.activity.ToolbarActivity

suspend fun exportRawPdfStartActivity(activity: ToolbarActivity, intent: Intent) {
    activity.startActivityForResult(intent, 9000)
}
