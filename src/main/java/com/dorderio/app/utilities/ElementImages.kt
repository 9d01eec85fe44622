package com.dorderio.app.utilities

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.dorderio.app.model.Size
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import kotlin.math.max
import kotlin.math.roundToInt

/** The size a picture of [size] is shown at in a column of this list, less [padding] on each side; null when unknown. */
fun Recycler<*>.loadSize(size: Size?, padding: Number = 0): Size? {
    if (size == null || size.width <= 0 || size.height <= 0) return null
    val width = recyclerView.width / max(1, spanCount) - 2 * padding.toInt()
    if (width <= 0) return null
    return Size(width, (width.toFloat() * size.height / size.width).roundToInt())
}

/** A plain shape of [size] that stands in for a picture while it loads. */
fun placeholderFor(context: Context, size: Size): Drawable = GradientDrawable().apply {
    setColor(context.darkBackgroundColor)
    setSize(size.width, size.height)
}

/** Loads a thumbnail of [size] in a column of [recycler], less [padding] on each side. */
fun RequestCreator.setThumbnail(size: Size, recycler: Recycler<*>, padding: Number = 0): RequestCreator {
    val shown = recycler.loadSize(size, padding) ?: return this
    return resize(shown.width, shown.height)
}

/**
 * Asks for [url] again (a picture just created may not be ready yet) a few times, a second apart: [onStart] runs
 * first, then [onSuccess] with the holder and whether the picture is there now.
 */
fun <H : RecyclerViewHolder<*>> pingForFailedLoad(url: String, holder: H, onStart: (H) -> Unit, onSuccess: (H, Boolean) -> Unit) {
    val scope = holder.recycler?.recyclerUiScope ?: return
    onStart(holder)
    scope.launch {
        var ready = false
        for (attempt in 1..5) {
            ready = withContext(Dispatchers.IO) {
                runCatching { httpClient().newCall(Request.Builder().url(url).head().build()).execute().use { it.isSuccessful } }.getOrDefault(false)
            }
            if (ready) break
            delay(1000L)
        }
        onSuccess(holder, ready)
    }
}

/**
 * Asks for [url] once a second until it answers: true once it does, false when it still fails after half a minute,
 * null when [keepWaiting] says to stop before.
 */
suspend fun pingUntilReady(url: String, keepWaiting: () -> Boolean): Boolean? {
    repeat(30) {
        if (!keepWaiting()) return null
        val ready = withContext(Dispatchers.IO) {
            runCatching { httpClient().newCall(Request.Builder().url(url).head().build()).execute().use { it.isSuccessful } }.getOrDefault(false)
        }
        if (ready) return true
        delay(1000L)
    }
    return false
}
