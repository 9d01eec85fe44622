/*
 * Rewrites one SVG text block so that its fill colour and fill opacity match a newly picked
 * colour. It only does this when the block's sticker state has the target index, has a fill
 * opacity, and the editor shape has a fill colour. It sets the shared `changed` flag, updates both
 * state objects to the opaque hex, and returns the edited block.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker
import kotlin.jvm.internal.Ref

internal class FillColorReplacer(
    private val index: Int, private val changed: Ref.BooleanRef, private val color: Int,
    private val noAlphaHex: String, private val activity: StickerViewEditorActivity
) : (DrawableSticker.StickerActionState?, EditorElement?, String, String, String, String, Char, Char, String, String, String) -> String {
    override fun invoke(
        vectorFill: DrawableSticker.StickerActionState?, vectorShape: EditorElement?, block: String,
        blockStart: String, transform: String, delimiterAfter: String, attrS: Char, attrE: Char,
        valS: String, valE: String, anyValue: String
    ): String {
        // All four conditions must hold for the block to change. A null state, an index mismatch
        // or a missing alpha or fill leaves the block exactly as it came in.
        if (vectorFill != null && vectorFill.index == index && vectorFill.fillAlpha != null && vectorShape?.fillColor != null) {
            changed.element = true

            // A picked colour of 0 forces opacity 0f, while any other colour keeps the block's
            // existing fill alpha. For example, a fill alpha of 0.5 is written back as "0.5".
            val alpha = if (color == 0) 0f else vectorFill.fillAlpha!!
            vectorFill.color = noAlphaHex
            vectorShape?.fillColor = noAlphaHex

            // The first value returned is the colour attribute name and the second is its opacity
            // attribute name. All of these pieces, along with the delimiters and `anyValue`, are
            // interpolated raw into regexes, so they must be valid regex text.
            val (attribute, valueAttribute) = StickerViewEditorActivity.attributePatterns(
                activity,
                block, blockStart, attrS, attrE
            )

            // Drop the existing opacity attribute, then rewrite the colour together with its opacity
            return block
                .replace(Regex(
                    "$attrS?${valueAttribute}$attrE$anyValue"
                ), valE)
                .replace(Regex(
                    "$attrS?${attribute}$attrE$anyValue"
                ), "$attrS$attribute$attrE$valS${noAlphaHex}$valE" +
                        "$attrS$valueAttribute$attrE$valS${alpha}$valE")
        } else {
            // A block that does not match passes through untouched, and the shared flag keeps its
            // previous value.
            return block
        }
    }
}
