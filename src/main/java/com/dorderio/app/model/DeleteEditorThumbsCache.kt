/*
 * Deletes the editor thumbnail cache directory together with everything inside it.
 */
package com.dorderio.app.model

fun deleteEditorThumbsCache() {
    EditorElement.editorThumbsCacheDir().deleteRecursively()
}
