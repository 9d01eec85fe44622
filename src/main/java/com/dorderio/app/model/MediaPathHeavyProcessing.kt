/*
 * Notifies an optional heavy-processing callback, always passing a null Call.
 */
package com.dorderio.app.model

import okhttp3.Call

private suspend fun mediaPathHeavyProcessing(onHeavyProcessing: ((Call?) -> Unit)?) {
    onHeavyProcessing?.invoke(null)
}
