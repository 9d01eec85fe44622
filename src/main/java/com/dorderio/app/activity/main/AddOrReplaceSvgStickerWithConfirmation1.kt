/*
 * Builds the OK-button action for the SVG terms confirmation dialog and adds a sticker according
 * to the terms choice and the available formats. It reads the shared flag that
 * AddOrReplaceSvgStickerWithConfirmation2 writes from the checkbox, so the checkbox callback must
 * run before OK for the choice to count. The first matching branch wins.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Media
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.launchAsync
import com.dorderio.core.util.okButton
import kotlin.jvm.internal.Ref

class AddOrReplaceSvgStickerWithConfirmation1(private val acceptedSvgTerms: Ref.BooleanRef, private val media: Media, private val pngUrl: String?, private val activity: StickerViewEditorActivity) : (AlertBuilder<AlertDialog>, View) -> Unit {
    override fun invoke(showCheckBoxDialog: AlertBuilder<AlertDialog>, view: View) {
            showCheckBoxDialog.okButton {
                when {
                    // Terms accepted and SVG text already loaded: add it directly, with the PNG as
                    // thumbnail.
                    acceptedSvgTerms.element && media.svgString != null -> {
                        media.thumbUrl = pngUrl
                        activity.addOrReplaceSvgSticker(media.svgString!!, media)
                    }
                    // Terms accepted but no SVG text yet: download it first.
                    acceptedSvgTerms.element -> activity.downloadSvgSticker(media)
                    // Terms declined but a PNG exists: clearing svgString makes it a bitmap
                    // sticker, while the main URL changes only for unpaid media.
                    pngUrl != null -> {
                        media.svgString = null
                        if (!media.paid)
                            media.url = pngUrl
                        media.thumbUrl = pngUrl
                        activity.addOrReplaceSticker(media, DrawableSticker.Type.ELEMENT)
                    }
                    // Matches case-insensitively; for example "a/b.SVG" becomes "a/b.png".
                    media.url?.endsWith("svg", true) == true -> {
                        // Swap the file extension after the last dot for PNG
                        media.url = media.url!!.replaceAfterLast('.', "png")
                        media.thumbUrl = media.url
                        // Conversion runs on a background dispatcher bound to the activity's
                        // lifecycle scope.
                        launchAsync(activity, dispatcher = backgroundDispatcher(), lifecycleScope = activity.lifecycleScope) {
                            convertSvgToPngSticker(media, activity)
                        }
                    }
                    else -> activity.addOrReplaceSticker(media, DrawableSticker.Type.ELEMENT)
                }
            }
        }
}
