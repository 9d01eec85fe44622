package com.dorderio.app.ui.compose.editor

import androidx.annotation.DrawableRes

/**
 * One button of the editor's top bar: its [type], whether it is shown ([isVisible]), its icon and
 * the label that a long press shows ([contentDescription]).
 */
class EditorTopBarAction(
    val type: EditorTopBarActionType,
    var isVisible: Boolean,
    @DrawableRes val iconRes: Int,
    val contentDescription: String
) {
    val visible: Boolean get() = isVisible
    val message: String get() = contentDescription
}
