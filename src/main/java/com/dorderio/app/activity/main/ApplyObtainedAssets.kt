/*
 * Callback that places obtained assets on the editor canvas, or ends the download when no list
 * arrives. The download id sits in a shared Ref, so the value set after construction is the one
 * used.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.AssetBase
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.utilities.registerObtainedAssets
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.core.util.AsyncContext
import kotlin.jvm.internal.Ref

private class ApplyObtainedAssets(
    private val type: DrawableSticker.Type,
    private val sticker: DrawableSticker?,
    private val modify: (suspend (sticker: DrawableSticker, context: AsyncContext<StickerViewEditorActivity>) -> Boolean)?,
    private val downloadId: Ref.ObjectRef<String?>
) : ((StickerViewEditorActivity, List<LibraryItem>?) -> Unit) {
    override fun invoke(activity: StickerViewEditorActivity, assets: List<LibraryItem>?) {
        if (assets != null) {
            registerObtainedAssets(activity, assets)

            // Prefers the first AssetBase and otherwise falls back to the first item, so a
            // non-null list must be non-empty.
            val asset = assets.firstOrNull { it is AssetBase }
                ?: assets.first()
            val media = asset.toMedia()

            activity.addOrReplaceDrawableSticker(
                media,
                if ((asset as? AssetBase)?.typeCode == 1) DrawableSticker.Type.ELEMENT else type,
                false,
                sticker,
                false,
                modify
            )
        } else {
            activity.stopDownload(downloadId.element)
        }
    }
}
