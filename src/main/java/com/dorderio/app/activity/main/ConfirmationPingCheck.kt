/*
 * Pings the media URL from the coroutine, then passes whether it answered to confirmationPngResult
 * on the main dispatcher.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.dorderio.app.utilities.pingUrl
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.withContext

suspend fun AsyncContext<StickerViewEditorActivity>.confirmationPingCheck(media: Media, activity: StickerViewEditorActivity) {
    // Check this PNG actually exists
    val pngExists = pingUrl(media.url!!)

    // Nothing runs if the activity behind weakRef has already been released.
    withContext(mainDispatcher) { weakRef.get()?.confirmationPngResult(pngExists, media, activity) }
}
