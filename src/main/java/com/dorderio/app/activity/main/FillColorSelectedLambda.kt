/*
 * Handles a fill colour choice for the selected sticker by starting `modifySvg`. It pairs an SVG
 * rewrite lambda with a finish lambda, and the two share one `changed` flag.
 */
package com.dorderio.app.activity.main

import android.graphics.Color
import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.base.colorToHexOpaque
import kotlin.jvm.internal.Ref

internal class FillColorSelectedLambda(
    private val selectedSticker: Sticker,
    private val activity: StickerViewEditorActivity, private val element: EditorElement, private val reloadCell: () -> Unit,
    private val index: Int
) : (Int) -> Unit {
    override fun invoke(color: Int) {
        // A colour of 0 is converted as black, so the SVG always receives a real opaque hex.
        // Transparency is expressed separately through the opacity of 0.
        val noAlphaHex = (if (color == 0) Color.BLACK else color).colorToHexOpaque

        // A fresh flag is created on each selection and handed to both lambdas.
        val changed = Ref.BooleanRef()
        (selectedSticker as DrawableSticker).modifySvg(
            activity.stickerView(), false,
            FillColorFinishLambda(changed, selectedSticker, element, activity, reloadCell),
            FillColorSvgLambda(activity, selectedSticker, element, index, changed, color, noAlphaHex)
        )
    }
}
