/*
 * Handles a stroke colour choice for the selected sticker. It stores the colour on the sticker and
 * the element, then starts `modifySvg` with a stroke rewrite lambda and a completion lambda that
 * always applies the result.
 */
package com.dorderio.app.activity.main

import android.graphics.Color
import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.base.colorToHex
import com.dorderio.core.base.colorToHexOpaque

internal class StrokeColorSelectedLambda(
    private val selectedSticker: Sticker,
    private val element: EditorElement,
    private val activity: StickerViewEditorActivity,
    private val reloadCell: () -> Unit
) : (Int) -> Unit {
    override fun invoke(color: Int) {
        val noAlphaHex = (if (color == 0) Color.BLACK else color).colorToHexOpaque
        // The stored stroke colour uses `colorToHex` on the raw value, including 0, while the SVG
        // text uses the opaque form.
        val hex = color.colorToHex
        (selectedSticker as DrawableSticker).strokeColor = hex
        element.strokeColor = hex

        (selectedSticker as DrawableSticker).modifySvg(
            activity.stickerView(), false,
            ModifySvgLambda(activity, selectedSticker),
            StrokeColorSvgLambda(activity, selectedSticker, element, color, noAlphaHex)
        )
        // Runs after `modifySvg` is started, rather than from its completion callback.
        reloadCell()
    }
}
