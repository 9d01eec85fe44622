package com.dorderio.app.model

import android.graphics.Rect
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * One segment of a [VideoProject]: a video, image or blank clip, a transition or an audio track,
 * with the files it is played from.
 */
class VideoPart(@SerializedName("type") var type: Type) : Cloneable {

    enum class Type { VIDEO, IMAGE, BLANK, AUDIO, FADE, ADD, editing }

    /** Which neighbour a transition belongs to when looking one up from a part. */
    enum class TransitionLinking { PREVIOUS, NEXT, NEAREST_PREFERRING_NEXT }

    @SerializedName("path") var path: String? = null
    @SerializedName("local_path") var localPath: String? = null
    @SerializedName("preview_path") var previewPath: String? = null
    @SerializedName("source_url") var sourceUrl: String? = null
    @SerializedName("source_path") var sourcePath: String? = null
    @SerializedName("reversed_path") var reversedPath: String? = null
    @SerializedName("reversed") var isReversed: Boolean = false
    /** In milliseconds. */
    @SerializedName("duration") var duration: Long = 0L
    @SerializedName("width") var width: Int = 0
    @SerializedName("height") var height: Int = 0
    @SerializedName("cached") var isCached: Boolean = false
    @SerializedName("crop") var cropRect: Rect? = null
    @SerializedName("loop") var loop: Boolean = false

    /** The file played: the reversed copy while reversed, else the local or given path. */
    val file: File?
        get() = (if (isReversed) reversedPath else null)?.let(::File) ?: (localPath ?: path)?.let(::File)

    fun url(): String? = sourceUrl ?: path

    fun isVideo(): Boolean = type == Type.VIDEO

    fun videoPath(): String? = if (isVideo()) file?.path else null

    /** Short clips loop in the timeline preview. */
    fun shouldLoop(): Boolean = loop

    /** Durations are compared to the millisecond that the metadata gives. */
    fun hasDuration(duration: Long): Boolean = this.duration == duration

    /** Puts this part's changes into [project] in place of the part with the same files. */
    fun updateIn(project: VideoProject, save: Boolean) {
        val index = project.parts.indexOfFirst { it === this || it.path == path && it.type == type }
        if (index >= 0) project.parts[index] = this
        if (save) project.save()
    }

    fun applyChanges(project: VideoProject) = updateIn(project, true)

    public override fun clone(): VideoPart = (super.clone() as VideoPart).also { it.cropRect = cropRect?.let(::Rect) }
}
