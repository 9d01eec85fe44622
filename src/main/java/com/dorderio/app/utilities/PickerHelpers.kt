package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import android.text.InputType
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Media
import com.dorderio.core.base.getCacheDirectory
import com.dorderio.core.util.alertCompatCustom
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.okButton
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.uri
import com.dorderio.wattpadcovers.R
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Tells the user that what was picked could not be taken. */
fun Context?.handleError(error: Throwable) {
    logWarning(error)
    showError()
}

/** An option that needs an upgrade was picked: the upgrade screen opens, for [reason]. */
fun onUpgradeClick(activity: Activity?, reason: String) = showUpgrade(activity, reason)

/** A new file in the cache that a picked file is fetched into; null when none can be made. */
fun Fragment.tempFile(): File? = runCatching { File.createTempFile("picked", null, getCacheDirectory()) }.getOrNull()

/**
 * Copies the file that [intent] hands over into [file] off the main thread and gives it to [onFetched] as a
 * local media; with [readExtension] its extension is taken from its MIME type. [onError] runs when it can't
 * be read, while the fragment is still attached.
 */
fun Fragment.fetchFile(intent: Intent, file: File, readExtension: Boolean, onFetched: (Media) -> Unit, onError: () -> Unit) {
    val context = context?.applicationContext ?: return
    val uri = intent.uri ?: return onError()
    lifecycleScope.launch {
        val copied = withContext(ioDispatcher) {
            runCatching { context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } }
                .getOrNull()?.takeIf { it > 0 }
        }
        if (copied == null) {
            if (isAdded) onError()
            return@launch
        }
        onFetched(Media(Media.typeLocalUrl).apply {
            fileUrl = file.absolutePath
            if (readExtension) confirmedExtension = context.contentResolver.getType(uri)
                ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        })
    }
}

/** The video id of a YouTube link ("youtu.be/ID", "watch?v=ID", "/embed/ID", "/shorts/ID"); null for other links. */
val String.youTubeVideoId: String?
    get() = Regex("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/)([A-Za-z0-9_-]{11})").find(this)?.groupValues?.get(1)

/** Asks for the link of a YouTube video; [callback] gets it as a video when it is one. */
fun Activity.pickYouTubeVideo(callback: (Media) -> Unit) {
    val input = EditText(this).apply { inputType = InputType.TYPE_TEXT_VARIATION_URI }
    alertCompatCustom(R.string.link_to_youtube_video, input) {
        okButton {
            val link = input.text.toString().trim()
            if (link.youTubeVideoId != null) callback(Media(Media.typeYouTubeVideo).apply { url = link })
            else showError()
        }
    }.showDialog()
}
