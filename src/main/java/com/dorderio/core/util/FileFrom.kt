package com.dorderio.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/** Where files are read and written. */
val fileDispatcher: CoroutineDispatcher get() = ioDispatcher

/** The uri an intent was started with. */
val Intent.dataUri: Uri? get() = data

/** The file an intent hands over: its data, else the stream it shares (EXTRA_STREAM). */
val Intent.uri: Uri? get() = data ?: androidx.core.content.IntentCompat.getParcelableExtra(this, Intent.EXTRA_STREAM, Uri::class.java)

/** Deletes this file when it lies in a cache folder (a copy made to be read), never an original; true if deleted. */
fun File.deleteIfInCache(): Boolean = path.split('/').contains("cache") && delete()

/** An "item" extra or a uri path as it stands on disk: percent escapes decoded. */
fun String?.decodeItem(): String? = this?.let { Uri.decode(it) }

/**
 * Copies the file at [uri] (a content, file or http uri) into [folder], keeping its name; an
 * existing copy is reused unless [overwrite]. [updateProgressDialog] hears the name before the
 * copy, [onDownloading] the call of an http download. Gives the copy (null if it can't be read)
 * and the path the file had.
 */
suspend fun Context.fileFrom(
    intent: Intent,
    uri: Uri?,
    folder: File,
    overwrite: Boolean = false,
    updateProgressDialog: (String) -> Unit = {},
    onDownloading: ((Call) -> Unit)? = null
): Pair<File?, String> = withContext(fileDispatcher) {
    val source = uri ?: intent.data ?: return@withContext null to ""
    val name = (if (source.scheme == "content") contentResolver.query(source, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null } else null)
        ?.substringAfterLast('/')?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
        ?: source.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "file"
    withContext(mainDispatcher) { updateProgressDialog(name) }
    folder.mkdirs()
    val file = File(folder, name)
    if (!overwrite && file.exists() && file.length() > 0) return@withContext file to source.toString()
    try {
        if (source.scheme == "http" || source.scheme == "https") {
            val call = OkHttpClient().newCall(Request.Builder().url(source.toString()).build())
            onDownloading?.let { withContext(mainDispatcher) { it(call) } }
            call.execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@withContext null to source.toString()
                body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        } else {
            val input = contentResolver.openInputStream(source) ?: return@withContext null to source.toString()
            input.use { file.outputStream().use { out -> it.copyTo(out) } }
        }
        file to (source.path ?: source.toString())
    } catch (e: java.io.IOException) {
        logWarning("Could not copy $source: $e")
        file.delete()
        null to source.toString()
    }
}

/** A name or a constant ("SMART_TEXT", "smart_text") as a label a person reads: "smart text". */
fun String.toLabel(): String = lowercase().replace('_', ' ')

fun Enum<*>.toLabel(): String = name.toLabel()

/** The name analytics know a constant by: "PDF_EDITOR" is "pdf_editor". */
val Enum<*>.analyticsName: String get() = name.lowercase()

/** The label of a type name; "unknown" when there is none. */
fun String?.toTypeLabel(): String = this?.takeIf { it.isNotEmpty() }?.toLabel() ?: "unknown"

/** Runs [block] on [dispatcher]; null if it fails (cancellation still cancels). */
suspend fun <T> tryWithContext(dispatcher: CoroutineDispatcher, block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T? = try {
    withContext(dispatcher, block)
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Exception) {
    logWarning("Failed: $e")
    null
}

/** This text as a file name: the characters that file systems refuse replaced by "_". */
fun String.toFileName(): String = replace(Regex("[\\\\/:*?\"<>|\\n\\r\\t]"), "_").trim().ifEmpty { "file" }

/** Like [runCatchingCancellable], and a failure while [scope] is cancelled ends the work of [scope] too. */
inline fun <R> runCatchingCancellable(scope: kotlinx.coroutines.CoroutineScope, block: () -> R): Result<R> =
    runCatchingCancellable(block).onFailure { scope.ensureActive() }

/** Where pages are rendered: WebViews and print adapters work on the main thread. */
val renderContext: CoroutineDispatcher get() = mainDispatcher

/** An export quality as a compression quality (0-100): a number as it is, or "low", "medium", "high", "print"; null if unknown. */
fun String.parseQuality(): Int? = toIntOrNull()?.coerceIn(0, 100) ?: when (lowercase()) {
    "low" -> 60
    "medium" -> 80
    "high", "print" -> 100
    else -> null
}
