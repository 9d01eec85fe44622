package com.dorderio.app.activity.main

import com.dorderio.core.util.logWarning

/** The editor did not give its current history version: nothing is compared, the failure is logged. */
class CurrentHistoryVersionCallback(private val activity: DesignEditorActivity) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = logWarning("AppBridge.design.get('history', 'current') failed for project ${activity.projectId}: $t")
}
