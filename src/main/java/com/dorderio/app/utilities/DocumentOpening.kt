package com.dorderio.app.utilities

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Media
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startActivitySafely
import java.io.File

/**
 * Opens the document at [uri] picked [via] a screen: a PDF at once, another file ([ConvertToPdfService.Format])
 * once the conversion service has made a PDF of it; [onOpened] gets the file's extension.
 */
fun Fragment.convertAndOpenDocument(uri: Uri, via: String, onOpened: (extension: String) -> Unit) {
    val context = context ?: return
    val extension = (context.contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        ?: uri.lastPathSegment?.substringAfterLast('.', ""))?.lowercase().orEmpty()
    val format = ConvertToPdfService.Format.values().firstOrNull { it.toExtension() == extension }
    if (format == null)
        context.openPdf(uri, via, false) { onOpened(extension.ifEmpty { "pdf" }) }
    else {
        context.startActivitySafely(context.newIntent<ConvertToPdfService>("index" to format.ordinal).setData(uri))
        onOpened(extension)
    }
}

/**
 * Makes a PDF of the picture [media] picked to be converted and opens it: a file on the device is
 * converted here, any other picture by the conversion service.
 */
fun Fragment.useMedia(media: Media) {
    val context = context ?: return
    val address = media.fileUrl ?: media.url ?: return
    val file = Uri.parse(address).takeIf { it.scheme == null || it.scheme == "file" }?.path?.let(::File)
    if (file != null && file.exists())
        context.convertFileToPdf(file, true, lifecycleScope) { pdf ->
            if (pdf != null) context.openRawPdf(pdf, "import_screen", true) {} else context.showErrorToast()
        }
    else
        context.startActivitySafely(context.newIntent<ConvertToPdfService>("index" to ConvertToPdfService.Format.IMAGE.ordinal).setData(Uri.parse(address)))
}
