/*
 * A predicate that matches only elements whose type is text inside a sticker.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType

object TextInsideStickerFilter : (EditorElement) -> Boolean {

    override fun invoke(it: EditorElement): Boolean = it.type == ElementType.textInsideSticker
}
