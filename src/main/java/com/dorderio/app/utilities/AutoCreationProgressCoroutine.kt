/*
 * Posts one automation progress event carrying the percent, message and loading-preview flag, with
 * no folder name or id.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.Event
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.autoCreationProgressCoroutine(progressPercent: Int, message: AutomationMessage, loadingPreview: Boolean) {
    Event("cmdAutomationProgress", null, progressPercent, null, message, null, null, null, null, loadingPreview).post()
}
