/*
 * Starts sends of images and project files. shareToSendImage sends one image to a given app's
 * package and, when the text is non-empty, then copies it to the clipboard. shareIntent builds a
 * single or multi-file send, typed by the matching Format's MIME type and granting read access to
 * the uris.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorderio.app.model.Project
import com.dorderio.app.network.Format
import com.dorderio.core.util.copyToClipboardWithoutLabel
import com.dorderio.core.util.withNewTask
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.shareToSendImage(context: Context, uri: Uri, text: String, app: App) {
    context.startActivity(
        Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .apply {
                type = "image/*"
                setPackage(app.packageName)
            }.withNewTask()
    )

    if (text.isNotEmpty())
        context.copyToClipboardWithoutLabel(text, R.string.prewritten_text_copied_to_clipboard, R.string.error)
}

/**
 * Sends the files of [uris] (of the format with [extension]) exported from this project: to the app
 * [packageName], or through the chooser when it is empty.
 */
fun Project.shareIntent(uris: List<Uri>, packageName: String, extension: String): Intent {
    val send = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
        .setType(Format.entries.find { it.extension == extension }?.mimeType ?: "*/*")
        .putExtra(Intent.EXTRA_SUBJECT, title)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    if (uris.size > 1) send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris)) else send.putExtra(Intent.EXTRA_STREAM, uris.firstOrNull())
    // An empty package yields a chooser titled with the project title rather than a direct target.
    return if (packageName.isEmpty()) Intent.createChooser(send, title) else send.setPackage(packageName)
}
