/*
 * When invoked, restores the parts list's selected position to the captured value, which may be
 * null.
 */
package com.dorderio.app.fragments.editor

internal class DragAndDropClearView(
    private val parts: VideoParts,
    private val selectPosition: Int?
) : () -> Unit {
    override fun invoke() {
        parts.setSelectedPosition(selectPosition)
    }
}
