/*
 * Serves as the SVG transform for a stroke colour change. It records the incoming markup on the
 * current element, then returns the activity's rewrite that uses a `StrokeColorReplacer`.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker

internal class StrokeColorSvgLambda(
    private val activity: StickerViewEditorActivity, private val selectedSticker: Sticker,
    private val element: EditorElement, private val color: Int, private val noAlphaHex: String
) : (String) -> String {
    override fun invoke(svg: String): String {
        StickerViewEditorActivity.currentElement(activity)?.svgString = svg
        // The replacer receives only the colour and its opaque hex, so stroke edits are not
        // limited to one index.
        val result = activity.replaceSvgColors(svg, selectedSticker as DrawableSticker, element, StrokeColorReplacer(color, noAlphaHex))
        return result
    }
}
