package com.dorderio.app.model

import android.content.Context
import android.graphics.RectF

/**
 * An action offered for the selected element of the editor, or a row of its layers list; a group's
 * row holds its members as [children].
 */
class ElementAction(
    var type: ElementActionType,
    var title: String = "",
    val children: MutableList<ElementAction>? = null
) {
    var label: String = title
    var bounds: RectF? = null
    private var index: Int = 0

    fun index(): Int = index

    fun setIndex(index: Int) { this.index = index }

    fun currentBounds(): RectF? = bounds

    fun labelFor(context: Context): String = title.ifEmpty { type.name }
}
