/*
 * Calls the callback once with the prepared intent, on whichever dispatcher invoke is called from.
 */
package com.dorderio.core.util

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

internal class FromCameraAndGalleryInnerCoroutine(
    private val callback: (Intent) -> Unit,
    private val intent: Intent
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        callback(intent)
    }
}
