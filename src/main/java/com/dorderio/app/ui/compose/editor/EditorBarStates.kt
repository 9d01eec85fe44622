package com.dorderio.app.ui.compose.editor

/** What the editor's top bar shows: its [actions], laid out for portrait or landscape. */
data class EditorTopBarState(
    val isPortrait: Boolean = true,
    val visible: Boolean = true,
    val actions: List<EditorTopBarAction> = emptyList()
)

/** What the editor's bottom bar shows: the actions [permissions] allow, the [selected] one, the page count. */
data class EditorBottomBarState(
    val visible: Boolean = true,
    val isPortrait: Boolean = true,
    val selected: EditorBottomBarAction? = null,
    val permissions: Map<EditorBottomBarAction, Boolean> = emptyMap(),
    val pagesAmount: Int = 0
)
