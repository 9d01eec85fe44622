/*
 * Handles the editor's reply to a current-page query. The trimmed reply is read as a 1-based page
 * number and passed on with the matching page id, if one exists. Text that is not a number is
 * ignored.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.parseIntOrNull

internal class CurrentPageAnswer(private val activity: DesignEditorActivity, private val fromRefreshPageInfo: Boolean, private val fromMoveToPage: Boolean, private val fromEditorLoaded: Boolean) : (String) -> Unit {
    override fun invoke(answer: String) {
        // For example, "2" gives index 2 and the id of pages[1]; an out-of-range number gives a
        // null id.
        answer.trim().parseIntOrNull()?.let { newIndex ->
            activity.onCurrentPageChanged(fromRefreshPageInfo, fromMoveToPage, fromEditorLoaded, newIndex, activity.project?.pages?.getOrNull(newIndex - 1)?.id)
        }
    }
}
