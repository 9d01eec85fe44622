/*
 * Serves as the SVG transform for a fill colour change. It records the incoming markup, then has
 * the activity rewrite colours using a `FillColorReplacer` built from the same index, flag and
 * colours.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import kotlin.jvm.internal.Ref

internal class FillColorSvgLambda(
    private val activity: StickerViewEditorActivity, private val selectedSticker: Sticker,
    private val element: EditorElement, private val index: Int, private val changed: Ref.BooleanRef,
    private val color: Int, private val noAlphaHex: String
) : (String) -> String {
    override fun invoke(svg: String): String {
        // Stores the markup as received, before any colour rewrite.
        StickerViewEditorActivity.currentElement(activity)?.svgString = svg

        return activity.replaceSvgColors(svg, selectedSticker as DrawableSticker,
            element, FillColorReplacer(index, changed, color, noAlphaHex, activity))
    }
}
