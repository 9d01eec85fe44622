/*
 * Coroutine-scoped wrapper that hands sharing off to the context's shareViaFallback.
 */
package com.dorderio.app.utilities

import android.content.Context
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.shareToFallback(context: Context) {
    context.shareViaFallback()
}
