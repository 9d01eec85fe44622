/*
 * Binds a callback to a context and extension, returning a suspend coroutine block that calls it
 * when run.
 */
package com.dorderio.core.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal fun <T : Context> notifyExtensionFound(
    onExtensionFound: (T, String) -> Unit,
    context: T,
    extension: String,
): suspend CoroutineScope.() -> Unit = { onExtensionFound(context, extension) }
