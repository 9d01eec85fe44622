/*
 * Opens the uri with an ACTION_VIEW intent, passed through withNewTask and started from the given
 * context.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorderio.core.util.withNewTask
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.shareToViewUri(context: Context, uri: Uri) {
    context.startActivity(Intent(Intent.ACTION_VIEW, uri).withNewTask())
}
