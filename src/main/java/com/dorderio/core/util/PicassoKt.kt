/*
 * Wraps the Picasso image loader in top-level helpers. Loader functions start a request from a
 * path, uri, file, resource or video frame, and RequestCreator extensions set caching,
 * placeholders, sizing and cropping before the result goes to an ImageView or a callback.
 * Context.initPicasso must run before any loading, because every request goes through the
 * singleton returned by Picasso.get(). Invalidation marks are stored in preferences keyed by path,
 * so a markMustInvalidate call makes the next withNoCacheIfInvalidated for that path skip both
 * caches once.
 */
package com.dorderio.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorderio.core.R
import com.dorderio.core.base.Config
import com.dorderio.core.base.displayMetrics
import com.dorderio.core.base.getDrawableRes
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.RESOURCES
import com.dorderio.core.base.getPrefs
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.remove
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Picasso.Priority
import com.squareup.picasso.RequestCreator

import okhttp3.OkHttpClient

import java.io.File
import java.util.concurrent.CancellationException

import kotlin.math.max

// region REQUEST CREATOR FACADE
// "With": invalidate or set a placeholder

fun RequestCreator.withNoCache(): RequestCreator =
    memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)

/**
 * Returns the request unchanged when drawable is null, so callers can pass an optional placeholder
 * straight through.
 */
fun RequestCreator.withPlaceholder(drawable: Drawable?): RequestCreator =
    drawable?.let { placeholder(it) } ?: this

/**
 * The same resource is shown while loading and again if loading fails.
 */
fun RequestCreator.withErrorResource(drawableId: Int): RequestCreator =
    placeholder(drawableId).error(drawableId)

/**
 * Sets the given [drawable] to be used in case of an error AND as the placeholder.
 * If [drawErrorIcon] is set and the drawable is a bitmap, the error image additionally
 * gets a broken image icon drawn in its centre.
 */
fun RequestCreator.withErrorDrawable(drawable: Drawable?, drawErrorIcon: Boolean = true): RequestCreator {
    // With no drawable, neither a placeholder nor an error image is set.
    return if (drawable == null)
        this
    else
        placeholder(drawable).error(
            if (drawErrorIcon && drawable is BitmapDrawable) {
                try {
                    // Copies the bitmap as mutable so the icon can be drawn on the copy while the
                    // placeholder keeps its own bitmap untouched.
                    drawable.bitmap.copy(drawable.bitmap.config, true).let {
                        Canvas(it).run {
                            val icon = null.getDrawableRes(R.drawable.ic_broken_image_gray_24dp)
                            val desiredSize = 24.dpToPx

                            // Centres the icon, e.g. a 200x100 bitmap with a 48px icon gets bounds
                            // 76,26 to 124,74.
                            icon.setBounds(
                                (width - desiredSize) / 2,
                                (height - desiredSize) / 2,
                                (width + desiredSize) / 2,
                                (height + desiredSize) / 2
                            )
                            icon.draw(this)

                            BitmapDrawable(RESOURCES, it)
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so it still propagates, while any other failure is
                    // logged and the plain drawable is used as the error image instead.
                    throw e
                } catch (e: Throwable) {
                    logThrowable(Log.WARN, e)
                    null
                } ?: drawable
            } else {
                drawable
            }
        )
}

/**
 * get() blocks and Picasso rejects it on the main thread, so this must run on a background
 * dispatcher; failures become null, cancellation is rethrown.
 */
suspend fun RequestCreator.awaitBitmap(): Bitmap? {
    return try {
        get()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logThrowable(Log.WARN, e)
        null
    }
}

/** Loads the picture into [target], then tells [caller] whether that worked. */
fun <T> RequestCreator.fetchInto(target: ImageView, caller: T, callback: T.(Boolean) -> Unit) =
    into(target, object : com.squareup.picasso.Callback {
        override fun onSuccess() = caller.callback(true)
        override fun onError(e: Exception) = caller.callback(false)
    })

/**
 * Loads the bitmap on asyncDispatcher within the caller's scope, then hands the bitmap, or null on
 * failure, to callback on the UI context.
 */
fun <T> RequestCreator.fetch(caller: T, callback: T.(Bitmap?) -> Unit) {
    caller.doAsync(dispatcher = asyncDispatcher, scope = scopeOf(caller)) {
        val bmp = awaitBitmap()

        withUiContext {
            callback(it, bmp)
        }
    }
}

/**
 * Fits the picture inside the screen less the paddings, e.g. a 1080x1920 display with
 * horizontalPadding 40 gives 1040x1920, and returns that size to the caller.
 */
fun RequestCreator.resizeToScreen(horizontalPadding: Int = 0, verticalPadding: Int = 0): Point {
    val w = displayMetrics.widthPixels - horizontalPadding
    val h = displayMetrics.heightPixels - verticalPadding
    resize(w, h).centerInside()
    return Point(w, h)
}

fun RequestCreator.resizeTo(targetWidth: Double, targetHeight: Double): RequestCreator =
    resize(targetWidth.toInt(), targetHeight.toInt())

fun RequestCreator.resizeTo(targetWidth: Int, targetHeight: Int): RequestCreator = resize(targetWidth, targetHeight)

fun RequestCreator.resizeToFloat(targetWidth: Float, targetHeight: Float): RequestCreator =
    resize(targetWidth.toInt(), targetHeight.toInt())

fun RequestCreator.resizeForRecycler(
    recycler: Recycler<*>,
    rv: RecyclerView = recycler.recyclerView,
    horizontalPadding: Int = 0,
    verticalPadding: Int = 0
): Point {
    // Only linear and staggered layout managers report an orientation; any other manager gives
    // null, which is treated as vertical.
    val orientation = (recycler.layoutManager as? LinearLayoutManager)?.orientation
        ?: (recycler.layoutManager as? StaggeredGridLayoutManager)?.orientation
    val isHorizontal = orientation == RecyclerView.HORIZONTAL

    // In a vertical list each column gets the inner width split by spanCount, e.g. width 1000,
    // side paddings 20, spanCount 2 and horizontalPadding 10 give 960/2-10 = 470; horizontal lists
    // use the whole inner width.
    val w = max(0, (if (isHorizontal) rv.width - rv.paddingLeft - rv.paddingRight else (rv.width - rv.paddingLeft - rv.paddingRight) / recycler.spanCount) - horizontalPadding)
    // Height mirrors width: it is split across spans only for horizontal lists, and both values
    // are clamped at 0.
    val h = max(0, if (isHorizontal) (rv.height - rv.paddingTop - rv.paddingBottom) / recycler.spanCount - verticalPadding else rv.height - rv.paddingTop - rv.paddingBottom - verticalPadding)
    // Before the list is laid out both sides are 0, and Picasso rejects resize(0, 0), so no resize
    // is applied then.
    if (w > 0 || h > 0)
        resize(w, h).centerInside()

    // The computed size is returned even when no resize was applied.
    return Point(w, h)
}

/**
 * The target itself is the callback's receiver; with no callback, no caller is passed either.
 */
@JvmOverloads
fun RequestCreator.intoWithProgressCallback(
    target: ImageView,
    progress: View,
    callback: (ImageView.(success: Boolean) -> Unit)? = null
) = intoWithProgressTagCallback<ImageView>(target, progress, if (callback != null) target else null, callback)

@JvmOverloads
fun <T> RequestCreator.intoWithProgressTagCallback(
    target: ImageView,
    progress: View,
    caller: T?,
    callback: (T.(success: Boolean) -> Unit)? = null
) = into(target, ProgressCallback(progress, caller, callback))

fun <T> RequestCreator.intoWithTagCallback(target: ImageView, caller: T?, callback: T.(success: Boolean) -> Unit) =
    into(target, WeakCallback(caller, callback))

fun RequestCreator.intoWithCallback(target: ImageView, callback: ImageView.(success: Boolean) -> Unit) =
    intoWithTagCallback(target, target, callback)

// endregion

// region PICASSO FACADE

const val MUST_INVALIDATE = "MUST_INVALIDATE_"

/** Returns whether [path] was marked for invalidation, clearing the mark if so. */
fun consumeMustInvalidate(path: String): Boolean =
    if (getPrefs().getBoolean(MUST_INVALIDATE + path)) {
        // The mark is removed on read, so a marked path bypasses the caches for exactly one
        // request.
        getPrefs().remove(MUST_INVALIDATE + path)
        true
    } else {
        false
    }

fun RequestCreator.withNoCacheIfInvalidated(path: String) =
    if (consumeMustInvalidate(path))
        withNoCache()
    else
        this

fun markMustInvalidate(path: String) {
    getPrefs().putBoolean(MUST_INVALIDATE + path, true)
}

const val SCHEME_VIDEO = "video"

/**
 * loadVideo and invalidateVideo must build the same video:path:time string, or an invalidation
 * misses the cached frame.
 */
fun loadVideo(path: String, time: Long = 0L): RequestCreator =
    loadPath("$SCHEME_VIDEO:$path:$time")

fun Picasso.invalidateVideo(path: String, time: Long = 0L) =
    invalidate("$SCHEME_VIDEO:$path:$time")

fun Context.initPicasso(httpClient: OkHttpClient) {
    val builder = Picasso.Builder(this)
    // A factory set in Config replaces the default video handler.
    val videoRequestHandler = Config.videoRequestHandlerFactory?.create() ?: VideoRequestHandler()

    // Picasso accepts a singleton only once and only before the first Picasso.get(), so this has
    // to run early and once per process.
    Picasso.setSingletonInstance(builder
        .addRequestHandler(videoRequestHandler)
        .downloader(OkHttp3Downloader(httpClient))
        .build()
    )
}

val picasso: Picasso
    get() = Picasso.get()

/**
 * An empty path is turned into null, which Picasso loads as a request with no image, so only the
 * placeholder is shown.
 */
fun loadPath(path: String?, priority: Priority = Priority.HIGH): RequestCreator =
    picasso.load(path?.takeIf { it.isNotEmpty() }).priority(priority)

fun loadUri(uri: Uri?, priority: Priority = Priority.HIGH): RequestCreator =
    picasso.load(uri).priority(priority)

fun picassoRequest(url: String?): RequestCreator = picasso.load(url)

/**
 * A null file is loaded as a null path, giving the same placeholder-only request.
 */
fun picassoRequest(file: File?): RequestCreator = if (file != null) picasso.load(file) else picasso.load(null as String?)

/** Loads anew, past the memory and disk caches. */
fun RequestCreator.skipCache(): RequestCreator = withNoCache()

/** Crops the image to the largest circle in its middle. */
fun RequestCreator.circleCrop(): RequestCreator = transform(CircleCrop)

private object CircleCrop : com.squareup.picasso.Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // The crop side is the shorter edge, and the shader shift centres it, e.g. a 300x200
        // source gives size 200 and an offset of -50,0.
        val size = minOf(source.width, source.height)
        val shader = android.graphics.BitmapShader(source, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP)
        shader.setLocalMatrix(android.graphics.Matrix().apply { setTranslate(-(source.width - size) / 2f, -(source.height - size) / 2f) })
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).also { it.shader = shader })
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        source.recycle()
        return out
    }

    // The key becomes part of the cache key, so cropped and uncropped versions of one picture are
    // cached apart.
    override fun key() = "circleCrop"
}

/** Caches the result under [key] instead of its url. */
fun RequestCreator.setCacheKey(key: String?): RequestCreator = key?.let { stableKey(it) } ?: this

/**
 * A null file falls back to a request with a null uri and the same priority.
 */
fun loadFile(file: File?, priority: Priority = Priority.HIGH): RequestCreator =
    file?.let { picasso.load(it).priority(priority) }
        ?: loadUri(null, priority)

fun loadResource(resourceId: Int, priority: Priority = Priority.HIGH): RequestCreator =
    picasso.load(resourceId).priority(priority)
// endregion

/** The largest side, in pixels, that a loaded picture is decoded at. */
const val MAX_BITMAP_SIDE = 2048

/** Decodes the picture no larger than [MAX_BITMAP_SIDE] on either side, keeping its proportions. */
fun RequestCreator.limitSize(): RequestCreator = resize(MAX_BITMAP_SIDE, MAX_BITMAP_SIDE).centerInside().onlyScaleDown()

/** Decodes the picture no wider than the list less [margin] on each side, nor taller than [idealHeight] when known. */
fun RequestCreator.limitSize(recycler: Recycler<*>, margin: Int, idealHeight: Int): RequestCreator {
    // Falls back to the fixed limit when the list has no width yet or the margins use it up; e.g.
    // width 1080 with margin 16 gives 1048.
    val width = (recycler.recyclerView.width - 2 * margin).takeIf { it > 0 } ?: return limitSize()
    // A height of 0 lets Picasso derive the height from the width while keeping proportions, and
    // onlyScaleDown leaves smaller pictures at their own size.
    return (if (idealHeight > 0) resize(width, idealHeight).centerInside() else resize(width, 0)).onlyScaleDown()
}

fun picasso(): Picasso = picasso
