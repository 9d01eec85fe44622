/*
 * Returns the task list that the activity manager's appTasks reports for this app.
 */
package com.dorderio.app.utilities

import android.app.ActivityManager
import android.content.Context
import com.dorderio.core.util.activityManager

internal suspend fun Context.foreignTask(): MutableList<ActivityManager.AppTask> = activityManager.appTasks
