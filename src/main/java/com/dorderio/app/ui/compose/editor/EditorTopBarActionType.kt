package com.dorderio.app.ui.compose.editor

/**
 * The buttons of the editor's top bar, by where they stand: [startTypes] at the start, [centerTypes]
 * in the middle and [endTypes] at the end. The [exportTypes] lead to an export.
 */
enum class EditorTopBarActionType {
    ANIMATION, LAYERS, UNDO, REDO, MORE, PRINT, DOWNLOAD, SHARE, SAVE, DONE;

    /** The button that finishes the work is drawn in the accent colour. */
    fun isHighlighted() = this in exportTypes()

    companion object {
        fun startTypes() = setOf(ANIMATION, LAYERS)
        fun centerTypes() = setOf(UNDO, REDO, MORE)
        fun endTypes() = setOf(PRINT, DOWNLOAD, SHARE, SAVE, DONE)
        fun exportTypes() = setOf(PRINT, DOWNLOAD, SHARE, DONE)
    }
}
