/*
 * Loads a folder through TemplateAutomation, then runs autoCreateFolderBlock for it on the main
 * dispatcher.
 */
package com.dorderio.app.utilities

import android.content.Context

import com.dorderio.core.util.mainDispatcher

import kotlinx.coroutines.withContext

suspend fun autoCreateFolderAndOpen(context: Context, folderId: Long) {
    TemplateAutomation.loadFolder(context, folderId, true)

    // This block starts only after loadFolder has returned.
    withContext(mainDispatcher()) {
        autoCreateFolderBlock(folderId)
    }
}
