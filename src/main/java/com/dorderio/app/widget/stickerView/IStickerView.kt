package com.dorderio.app.widget.stickerView

import android.graphics.Canvas

/**
 * What a sticker of the editor's canvas is to the code outside the view: something that draws
 * itself onto a canvas, such as the bitmap a saved element is cached as.
 */
interface IStickerView {
    fun draw(canvas: Canvas)
}
