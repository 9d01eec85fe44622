/*
 * Suspending function that takes a folder id; its body performs no work.
 */
package com.dorderio.app.utilities

suspend fun autoCreateFolderBlock(folderId: Long) {
}
