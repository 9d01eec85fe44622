/*
 * Rebuilds canvas stickers from saved editor elements and keeps element lists in the cache
 * directory. convertToSticker chooses a path by element type. Text stickers wait for a font
 * callback. Image and element stickers resolve a local or cached file, or else download a bitmap
 * and cache it. SVG stickers parse a file and carry per-shape colour states. Each branch ends by
 * handing a sticker, or null, to the caller's callback with the caller as receiver; image and SVG
 * stickers are first fitted into the StaticTarget by place.
 */
package com.dorderio.app.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import com.dorderio.app.utilities.cropDrawable
import com.dorderio.app.utilities.fileNameFromUrl
import com.dorderio.app.utilities.mimeTypeFromExtension
import com.dorderio.app.utilities.pictureOrNull
import com.dorderio.app.utilities.pingUrl
import com.dorderio.app.utilities.toLargeUrl
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.IStickerView
import com.dorderio.core.base.bool
import com.dorderio.core.base.cacheDirectory
import com.dorderio.core.util.awaitBitmap
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.limitSize
import com.dorderio.core.util.loadFile
import com.dorderio.core.util.loadUrl
import com.dorderio.core.util.logException
import com.dorderio.wattpadcovers.R
import com.pixplicity.sharp.Sharp
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import com.dorderio.core.base.GSON
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.app.widget.stickerView.TextSticker

object StickerElements {

    /** The canvas size that elements are laid out on when they are made into stickers off screen. */
    class StaticTarget(val width: Int, val height: Int)

    /** Elements as JSON, the form they are saved and cached under. */
    object ElementJson {
        /**
         * Goes through a GSON string and parses it back, so the JSON keys are exactly the ones
         * GSON writes.
         */
        fun toJson(element: EditorElement): JSONObject = JSONObject(GSON.toJson(element))
    }

    /** Keeps the [elements] of design [id]; true when they differ from the ones kept before. */
    fun save(id: String?, elements: List<EditorElement>): Boolean {
        // One file per design id; every design with a null id shares the single
        // "stickers_new.json" file.
        val file = File(cacheDirectory(), "stickers_${id ?: "new"}.json")
        val json = GSON.toJson(elements)
        // A missing file counts as changed, so the first save returns true; an identical
        // serialized list returns false and skips the write.
        val changed = !file.exists() || file.readText() != json
        if (changed) file.writeText(json)
        return changed
    }

    /** Fits [sticker] into [staticTarget], centred, and gives it the element's opacity. */
    private fun place(sticker: Sticker, element: EditorElement, staticTarget: StaticTarget?) {
        // Opacity is clamped to 0..1, scaled to 0..255 and truncated, so 0.5 gives 127; alpha is
        // set even when no placement follows.
        sticker.setAlpha((element.opacity.coerceIn(0f, 1f) * 255).toInt())
        // A zero-sized sticker would divide by zero in the scale below, so it keeps its current
        // matrix.
        if (staticTarget == null || sticker.width <= 0 || sticker.height <= 0) return
        // The smaller ratio keeps the whole sticker inside the target: a 200x200 sticker on
        // 1000x500 gets min(5, 2.5) = 2.5.
        val scale = minOf(staticTarget.width.toFloat() / sticker.width, staticTarget.height.toFloat() / sticker.height)
        // Clears any earlier transform so repeated placement does not compound scales.
        sticker.matrix.reset()
        sticker.matrix.postScale(scale, scale)
        // Centres the scaled sticker: with the example above, x = (1000 - 500) / 2 = 250 and y =
        // (500 - 500) / 2 = 0.
        sticker.matrix.postTranslate((staticTarget.width - sticker.width * scale) / 2f, (staticTarget.height - sticker.height * scale) / 2f)
    }

    /** Hands the text sticker made of [element] on to [callback], laid out on [staticTarget]. */
    fun <T : Context> updateSticker(
        context: Context, staticTarget: StaticTarget?, caller: T, element: EditorElement,
        callback: (T, EditorElement, TextSticker?) -> Unit, sticker: TextSticker?
    ) {
        // A null sticker skips placement but is still passed to the callback.
        sticker?.let { place(it, element, staticTarget) }
        callback(caller, element, sticker)
    }

    private suspend fun <T : Context> addSticker(
        context: Context, staticTarget: StaticTarget, caller: T, element: EditorElement,
        callback: suspend T.(IStickerView?) -> Unit, sticker: Sticker?
    ) {
        sticker?.let { place(it, element, staticTarget) }
        caller.callback(sticker)
    }

    /** Text stickers wait for their font to load before they are handed on. */
    private suspend fun <T : Context> addTextSticker(
        caller: T, element: EditorElement, staticTarget: StaticTarget, callback: suspend T.(IStickerView?) -> Unit
    ) {
        // Suspends until convertToStickerFonts reports its sticker, which arrives as the
        // callback's third argument; this path does not call place.
        val sticker = suspendCancellableCoroutine<TextSticker?> { continuation ->
            element.convertToStickerFonts(caller, staticTarget) { _, _, made -> continuation.resume(made) }
        }
        caller.callback(sticker)
    }

    /**
     * Handles conversion of EditorElement stickers back to IStickerView stickers.
     */
    suspend fun <T : Context> convertToSticker(
        element: EditorElement,
        caller: T,
        staticTarget: StaticTarget,
        callback: suspend T.(IStickerView?) -> Unit
    ) {
        when (element.type) {

            // Runs on ioDispatcher, so the callback for text stickers also runs there.
            ElementType.textSticker -> withContext(ioDispatcher) {
                addTextSticker(caller, element, staticTarget, callback)
            }

            ElementType.imageSticker, ElementType.elementSticker -> {
                // A cache file is named only for http URLs; other URLs leave this null.
                val cacheThumbnail = element.url?.takeIf { it.isHttpUrl() }?.let { url ->
                    File(cacheDirectory, url.fileNameFromUrl())
                }

                // An existing cache file wins. An http URL without one gives null, so the image is
                // fetched online. A "file:" URL becomes a File through its URI, and any other
                // value is treated as a plain path.
                val u = cacheThumbnail?.takeIf { it.exists() } ?: if (cacheThumbnail != null) null else element.url?.let {
                    when {
                        it.startsWith("file:") -> File(URL(it).toURI())
                        it.isHttpUrl() -> null
                        else -> File(it)
                    }
                }

                // Built only when no local file was found; the path segment comes from the tablet
                // boolean resource.
                val largeUrl = if (u != null) null else element.url?.toLargeUrl(
                    if (bool(R.bool.is_tablet))
                        "/tab/"
                    else
                        "/mobile/"
                )

                // Local files are decoded directly, while online images are loaded with limitSize
                // applied.
                var bmp: Bitmap? = if (u != null) loadFile(u).awaitBitmap() else largeUrl.loadUrl().apply { limitSize() }.awaitBitmap()

                // Fall back to the original image when the large variant can't be reached
                if (bmp == null && largeUrl != null && !pingUrl(largeUrl)) {
                    try {
                        bmp = element.url.loadUrl().apply { limitSize() }.awaitBitmap() ?: element.thumbUrl.loadUrl().awaitBitmap()
                    } catch (t: Throwable) {
                        // Rethrowing cancellation lets coroutine cancellation propagate; other
                        // failures are logged as warnings and leave bmp null.
                        if (t is CancellationException)
                            throw t
                        else
                            logException(Log.WARN, t)
                    }
                }

                // Starts as local when a file was resolved; a successful cache write below
                // switches it to local too.
                val media = Media(if (u != null) Media.typeLocalUrl else Media.typeOnlineUrl).apply {
                    copyLicenseDataFrom(element)
                    backgroundRemoved = element.backgroundRemoved

                    if (u != null) {
                        url = u.path
                        fileUrl = u.path
                    } else {
                        url = element.url
                        thumbUrl = element.thumbUrl

                        // Copied into a val because the captured var bmp cannot be smart-cast
                        // inside this lambda.
                        val bmp2 = bmp

                        // Store the downloaded bitmap in the cache and use it as a local file
                        if (bmp2 != null && cacheThumbnail != null) {
                            try {
                                val mimeType = mimeTypeFromExtension(cacheThumbnail.extension)
                                // JPEG only when the cache file's extension maps to image/jpeg;
                                // otherwise PNG, for which Android ignores the quality of 90.
                                val format = if (mimeType == "image/jpeg") Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
                                FileOutputStream(cacheThumbnail).use { bmp2.compress(format, 90, it) }
                                // Once written, the media points at the cache file, which the
                                // existence check above finds on the next conversion.
                                type = Media.typeLocalUrl
                                url = cacheThumbnail.path
                                fileUrl = cacheThumbnail.path
                                thumbUrl = null
                            } catch (t: Throwable) {
                                if (t is CancellationException)
                                    throw t
                                else
                                    logException(Log.WARN, t)
                            }
                        }
                    }
                }

                // The bitmap's own size wins. Without a bitmap, a transparent bitmap of at least
                // 1x1 is made from element.size so the sticker keeps its layout. If both are
                // missing, bmp stays null.
                bmp?.also {
                    media.size = Size(it.width, it.height)
                } ?: element.size?.let {
                    bmp = Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                    media.size = it
                }

                // The element type decides whether the drawable sticker is tagged ELEMENT or
                // IMAGE.
                val sticker = DrawableSticker(
                    BitmapDrawable(caller.resources, bmp),
                    media,
                    if (element.type == ElementType.elementSticker) DrawableSticker.Type.ELEMENT else DrawableSticker.Type.IMAGE
                )

                addSticker(caller, staticTarget, caller, element, callback, sticker)
            }

            ElementType.svgSticker -> {
                // Requires a non-null local file path; the !! throws otherwise.
                val svg = Sharp.loadFile(File(element.url!!))
                val drawable = svg.pictureOrNull()?.cropDrawable
                // When no picture can be made, a blank bitmap sized from element.size stands in,
                // so element.size must then be non-null.
                val emptyDrawable = if (drawable != null)
                    drawable
                else
                    BitmapDrawable(caller.resources, Bitmap.createBitmap(element.size!!.width.coerceAtLeast(1), element.size!!.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))

                val media = Media(Media.typeAsset).apply {
                    fileUrl = element.url
                    element.size?.let { size = it }
                }

                val sticker = DrawableSticker(emptyDrawable, media, DrawableSticker.Type.SVG)
                sticker.fillColor = element.fillColor
                sticker.strokeColor = element.strokeColor
                sticker.strokeWidth = element.strokeWidth

                // Action states are set only for a non-empty shape list. Each shape id must parse
                // as an Int. A missing fill colour becomes "#000000" with null opacity, and stroke
                // opacity is kept only when a stroke colour exists.
                element.vectorShapes?.takeIf { it.isNotEmpty() }?.let { vs ->
                    sticker.actionStates = ArrayList()
                    vs.mapTo(sticker.actionStates!!) {
                        DrawableSticker.StickerActionState(
                            it.id.toInt(),
                            it.fillColor ?: "#000000",
                            it.fillColor?.let { _ -> it.opacity },
                            it.strokeColor?.let { _ -> it.strokeOpacity }
                        )
                    }
                }

                addSticker(caller, staticTarget, caller, element, callback, sticker)
            }

            else -> {
                // Any other element type reaches the callback as null.
                addSticker(caller, staticTarget, caller, element, callback, null)
            }
        }

    }
}
