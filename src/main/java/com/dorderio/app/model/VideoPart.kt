package com.dorderio.app.model

import android.graphics.Bitmap
import android.graphics.Rect
import com.squareup.picasso.Transformation
import kotlin.math.roundToInt
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.wattpadcovers.R
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * One segment of a [VideoProject]: a video, image or blank clip, a transition or an audio track,
 * with the files it is played from.
 */
class VideoPart(@SerializedName("type") var type: Type) : Cloneable {

    /**
     * The kinds of part, as the part options list them: the types after [BLANK] are offered for a new part,
     * those after [FADE] when a part is changed ([editing]).
     */
    enum class Type(override val titleId: Int) : FragmentDescribable {
        ADD(R.string.add), AUDIO(R.string.audio), FADE(R.string.fade), BLANK(R.string.blank), VIDEO(R.string.video), IMAGE(R.string.image);

        fun isTransition(): Boolean = this == FADE

        companion object {
            /** True while the part options change an existing part rather than add one. */
            var editing = false
        }
    }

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

    fun isAudio(): Boolean = type == Type.AUDIO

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

    /** Puts the picture or video at [uri] in place of this part of [project], as a part of its own. */
    fun replaceWithMedia(
        context: android.content.Context, project: VideoProject, uri: String, image: Boolean, gif: Boolean,
        onHeavyProcessing: ((okhttp3.Call) -> Unit)? = null, callback: (VideoPart?, Throwable?) -> Unit
    ) {
        val index = project.parts.indexOf(this)
        project.insertMedia(context, uri, image, gif, index, onHeavyProcessing) { part, error ->
            if (part != null) project.parts.remove(this)
            project.save()
            callback(part, error)
        }
    }

    /** The size this part takes in a canvas of [editorSize]: its own size scaled to fit, or the canvas's when unknown. */
    fun sizeIn(editorSize: Size): Size {
        if (width <= 0 || height <= 0) return editorSize
        val scale = minOf(editorSize.width.toFloat() / width, editorSize.height.toFloat() / height)
        return Size((width * scale).roundToInt(), (height * scale).roundToInt())
    }

    /** Cuts the picture of this part (drawn at [size]) to its crop, or null when it is not cropped. */
    fun cropTransformation(size: Size): Transformation? {
        val rect = cropRect ?: return null
        return object : Transformation {
            override fun key() = "crop_${rect.flattenToString()}_${size.width}x${size.height}"

            override fun transform(source: Bitmap): Bitmap {
                val scaleX = source.width.toFloat() / (if (width > 0) width else source.width)
                val scaleY = source.height.toFloat() / (if (height > 0) height else source.height)
                val left = (rect.left * scaleX).toInt().coerceIn(0, source.width - 1)
                val top = (rect.top * scaleY).toInt().coerceIn(0, source.height - 1)
                val result = Bitmap.createBitmap(source, left, top,
                    (rect.width() * scaleX).toInt().coerceIn(1, source.width - left), (rect.height() * scaleY).toInt().coerceIn(1, source.height - top))
                if (result != source) source.recycle()
                return result
            }
        }
    }

    /** Takes the state that [project] saved for this part: its crop, duration and size. */
    fun reload(project: VideoProject) {
        val saved = VideoProject.load(project.id)?.parts?.firstOrNull { it.path == path && it.type == type } ?: return
        cropRect = saved.cropRect
        duration = saved.duration
        width = saved.width
        height = saved.height
    }

    /** The index in [project] of the transition beside this part at [index], as [linking] prefers, or -1. */
    fun indexOfLinkedTransition(project: VideoProject, linking: TransitionLinking, index: Int = project.parts.indexOf(this)): Int {
        fun isTransition(i: Int) = project.parts.getOrNull(i)?.type == Type.FADE
        return when {
            linking != TransitionLinking.PREVIOUS && isTransition(index + 1) -> index + 1
            linking != TransitionLinking.NEXT && isTransition(index - 1) -> index - 1
            else -> -1
        }
    }

    public override fun clone(): VideoPart = (super.clone() as VideoPart).also { it.cropRect = cropRect?.let(::Rect) }
}
