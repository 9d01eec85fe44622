package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorderio.core.util.copyToClipboardWithLabelRes
import com.dorderio.core.util.withNewTask
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.shareToSendImage(context: Context, uri: Uri, text: String, app: App) {
    context.startActivity(
        Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .apply {
                type = "image/*"
                // Restricts the share to one app; if that app is missing, startActivity throws and
                // the text is never copied.
                setPackage(app.packageName())
            }.withNewTask()
    )

    // Empty text skips the clipboard and its confirmation message.
    if (text.isNotEmpty())
        context.copyToClipboardWithLabelRes(text, R.string.prewritten_text_copied_to_clipboard, R.string.error)
}
