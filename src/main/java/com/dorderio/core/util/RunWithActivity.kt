package com.dorderio.core.util

import android.app.Activity

/** Runs [action] with [activity] on its UI thread while the activity is still alive; else nothing runs. */
fun <A : Activity> runWithActivity(activity: A, action: (A) -> Unit) = activity.runOnUiThread {
    if (activity.isAlive()) action(activity)
}
