/*
 * Binds a callback to a context and an OkHttp call, returning a suspend coroutine block that
 * invokes it when run.
 */
package com.dorderio.core.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call

internal fun <T : Context> notifyHeavyProcessing(
    onHeavyProcessing: (T, Call) -> Unit,
    context: T,
    call: Call,
): suspend CoroutineScope.() -> Unit = { onHeavyProcessing(context, call) }
