/*
 * Handles a press on a cell's pages action: a non-project item goes to onNonProjectPress and a raw
 * PDF project opens directly. Any other project is removed at once if cellPagesPressCheck, run on
 * ioDispatcher, returns true, and otherwise only after confirmDelete succeeds.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.utilities.confirmDelete
import com.dorderio.core.util.ioDispatcher
import kotlinx.coroutines.withContext

internal suspend fun Projects.cellPagesPressAction(item: ProjectItem) {
    if (item !is Project) {
        onNonProjectPress(item)
        return
    }
    if (item.isRawPdf) {
        openRawPdf(item)
    } else if (withContext(ioDispatcher) { cellPagesPressCheck() })
        removeProject(item)
    else if (confirmDelete()) {
        removeProject(item)
    }
}
