/*
 * Hands the given OkHttp call to an optional callback; a null callback does nothing.
 */
package com.dorderio.app.model

import okhttp3.Call

private suspend fun pathHeavyProcessing(call: Call, onHeavyProcessing: ((Call) -> Unit)?) {
    onHeavyProcessing?.invoke(call)
}
