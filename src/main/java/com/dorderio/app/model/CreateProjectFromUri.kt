/*
 * Creates a project named after the given name or the file's base name, adds the file as a media
 * part, and reports the project or null with any error.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.utilities.Constants
import com.dorderio.core.util.sanitizeFileName
import java.io.File

suspend fun createProjectFromUri(uri: String, context: Context, name: String? = null, fromGif: Boolean = false, fromImage: Boolean = false, onHeavyProcessing: ((call: okhttp3.Call) -> Unit)? = null,
                                 callback: (project: VideoProject?, e: Throwable?) -> Unit) {
    val inUri = File(uri)
    val justName = sanitizeFileName(name ?: inUri.nameWithoutExtension)
    // GIF input always uses the gif key; an extension missing from the map gives null here.
    val ext = Constants.outputExtensions[if (fromGif) "gif" else inUri.extension.lowercase()]
    val vp = VideoProject.create(context, justName, ext)

    vp.addMediaPart(context, uri, fromImage, fromGif, onHeavyProcessing = onHeavyProcessing) { part, t ->
        val project = when {
            // The project is returned only when a part was added.
            part != null -> vp
            else -> null
        }
        callback(project, t)
    }
}
