/*
 * Applies a new stroke width to the selected drawable sticker and its editor element, then
 * rewrites the stroke-width attribute in the SVG through replaceSvg and modifySvg. It is called as
 * a two-argument function taking the width and a done flag. While done is false, replaceSvg gets
 * true as its second argument and onFinish skips updateSvg. Once done is true, the final SVG goes
 * to updateSvg. reloadCell runs after every call.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import kotlin.jvm.internal.Lambda

class StrokeWidthChange(
        private val selectedSticker: Sticker?,
        private val element: EditorElement,
        private val activity: StickerViewEditorActivity,
        private val reloadCell: () -> Unit
): Lambda<Unit>(2), Function2<Float, Boolean, Unit> {
    override fun invoke(value: Float, done: Boolean) {
        (selectedSticker as DrawableSticker).strokeWidth = value

        // The element gets the width as well as the sticker, before replaceSvg runs.
        element.strokeWidth = value

        (selectedSticker as DrawableSticker).replaceSvg(
                activity.stickerView(),
                !done,

                onFinish = {
                   if (done)
                        activity.updateSvg(selectedSticker, it)
                },

                onReplace = { svg ->
                    val selElement = activity.findSelectedElement()
                    selElement?.svgString = svg

                    activity.modifySvg(
                            svg, selectedSticker, element,

                            { vectorFill: DrawableSticker.StickerActionState?, _: EditorElement?, block: String, _: String, blockEnd: String, blockEndReplacement: String, attrS: Char, attrE: Char, valS: String, valE: String, anyValue: String ->
                                // Drop any existing stroke-width attribute, then insert the new one at the block end
                                if (vectorFill == null || vectorFill.savedSvg != null)
                                    // The Float is written in Kotlin's text form, so a width of 2f
                                    // is inserted as 2.0.
                                    block.replace(Regex("$attrS?stroke-width$attrE$anyValue"), valE).replace(Regex(blockEnd), "${attrS}stroke-width$attrE$valS$value$valE$blockEndReplacement")
                                else
                                    block
                            }

                    )

                }
        )

        // Runs on every call, including the ones where done is false.
        reloadCell()
    }
}
