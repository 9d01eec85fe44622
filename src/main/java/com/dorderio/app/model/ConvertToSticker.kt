/*
 * Turns an editor text element into a TextSticker. convertToStickerFonts asks Fonts to load the
 * element's typeface. The returned callback then builds the sticker on a background dispatcher,
 * applies the typeface and passes everything to StickerElements.updateSticker. The caller is read
 * through a weak reference both before and after building.
 */
package com.dorderio.app.model

import android.content.Context
import android.graphics.Typeface
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.widget.stickerView.TextSticker
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.lifecycleScopeOrNull
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.withDispatcher
import java.lang.ref.WeakReference

// Static targets keep the sticker's default size, others take the element's size
private fun EditorElement.createSticker(staticTarget: StickerElements.StaticTarget?): TextSticker {
    return if (staticTarget == null) {
        TextSticker(
            textSettings = textSettings!!,
            text = text!!,
            color = fillColor!!,
            tw = size!!.width,
            th = size!!.height
        )
    } else {
        TextSticker(
            textSettings = textSettings!!,
            text = text!!,
            color = fillColor!!
        )
    }
}

// Once the typeface is loaded, builds the sticker in the background and hands it on while the caller is still alive
private fun <T : Context> EditorElement.typefaceCallback(
    weakCaller: WeakReference<T>,
    staticTarget: StickerElements.StaticTarget?,
    caller: T,
    callback: ((T, EditorElement, TextSticker?) -> Unit)
): (Typeface?) -> Unit = { tf: Typeface? ->
    weakCaller.get().lifecycleScopeOrNull?.launchCoroutine {
        // Sticker creation runs off the main thread and reads textSettings, text, fillColor and,
        // without a static target, size, all of which must be non-null.
        val sticker = withDispatcher(backgroundDispatcher) { this@typefaceCallback.createSticker(staticTarget) }
        sticker?.setTypeface(tf)
        // Checked again because the caller may be released while the sticker is built, in which
        // case the result is dropped.
        weakCaller.get()?.let {
            StickerElements.updateSticker(it, staticTarget, caller, this@typefaceCallback, callback, sticker)
        }
    }
}

fun <T : Context> EditorElement.convertToStickerFonts(
    caller: T,
    staticTarget: StickerElements.StaticTarget?,
    callback: ((T, EditorElement, TextSticker?) -> Unit)
) {
    val weakCaller = WeakReference(caller)

    // textSettings must be set before this call, since its font family and style choose the
    // typeface to load.
    Fonts.loadTypeface(
        caller,
        textSettings!!.font.fontFamily,
        textSettings!!.font.style,
        typefaceCallback(weakCaller, staticTarget, caller, callback)
    )
}
