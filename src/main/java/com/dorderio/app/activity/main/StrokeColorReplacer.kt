/*
 * Rewrites an SVG text block's stroke colour and stroke opacity to a picked colour. Unlike the
 * fill version, it does no index check and sets no change flag.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker

internal class StrokeColorReplacer(private val color: Int, private val noAlphaHex: String) : (DrawableSticker.StickerActionState?, EditorElement?, String, String, String, String, Char, Char, String, String, String) -> String {
    override fun invoke(
        vectorFill: DrawableSticker.StickerActionState?, vectorShape: EditorElement?, block: String,
        blockStart: String, transform: String, delimiterAfter: String, attrS: Char, attrE: Char,
        valS: String, valE: String, anyValue: String
    ): String {
        // A block whose state is present but has no stroke alpha is returned unchanged. A null
        // state still goes on to be rewritten.
        if (vectorFill != null && vectorFill.strokeAlpha == null) return block
        // Reads as 0f for colour 0; otherwise the state's stroke alpha is used, or 1f when the
        // state is null, which is written as "1.0".
        val alpha = if (color == 0) 0f else vectorFill?.strokeAlpha ?: 1f
        // The shape receives the opaque hex even when the colour is 0.
        vectorShape?.strokeColor = noAlphaHex
        // Drop the existing stroke opacity, then rewrite the stroke colour together with its opacity
        return block
            .replace(Regex(
                "$attrS?stroke-opacity$attrE$anyValue"
            ), valE)
            .replace(Regex(
                "$attrS?stroke$attrE$anyValue"
            ),
                "${attrS}stroke${attrE}${valS}${noAlphaHex}${valE}" +
                        "${attrS}stroke-opacity${attrE}${valS}$alpha$valE")
    }
}
