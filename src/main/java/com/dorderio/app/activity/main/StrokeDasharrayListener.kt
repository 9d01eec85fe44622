/*
 * Reacts to a spinner choice of stroke dash pattern by rewriting the stroke-dasharray attribute in
 * the sticker's SVG. The chosen value goes to replaceSvg, whose onReplace stores the SVG on the
 * selected element and edits it through modifySvg, and whose onFinish passes the result to
 * updateSvg. reloadCell then refreshes the cell.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.widget.AdapterView
import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker

/**
 * The options list is read by spinner position, so its order must match the spinner's entries.
 */
class StrokeDasharrayListener(val options: List<String>, val sticker: Sticker, val activity: StickerViewEditorActivity, val reloadCell: () -> Unit, private val element: EditorElement) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 changes nothing and does not reload the cell.
        if (position > 0) {
            // Position 1 maps to null, which becomes "none"; position 3, for example, writes
            // options[3].
            val dasharray = if (position == 1) null else options[position]
            val value = dasharray ?: "none"

            (sticker as DrawableSticker).replaceSvg(
                activity.stickerView(),

                onFinish = {
                           activity.updateSvg(sticker,it)
                },

                onReplace = { svg ->
                    val selElement = activity.findSelectedElement()
                    selElement?.svgString = svg

                    activity.modifySvg(
                            svg, sticker, element,

                            { vectorFill: DrawableSticker.StickerActionState?, _: EditorElement?, block: String, _: String, blockEnd: String, blockEndReplacement: String, attrS: Char, attrE: Char, valS: String, valE: String, anyValue: String ->
                                // Drop any existing stroke-dasharray attribute, then insert the new one at the block end
                                if (vectorFill == null || vectorFill.savedSvg != null)
                                    // The block is only rewritten when there is no action state or
                                    // that state has a saved SVG; every match of blockEnd gets the
                                    // new attribute.
                                    block.replace(Regex("$attrS?stroke-dasharray$attrE$anyValue"), valE).replace(Regex(blockEnd), "${attrS}stroke-dasharray$attrE$valS$value$valE$blockEndReplacement")
                                else
                                    block
                            }
                    )
                }
            )

            // Runs as soon as replaceSvg returns, for every position above 0.
            reloadCell()
        }
    }

    /**
     * Clearing the selection leaves the SVG as it is.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
