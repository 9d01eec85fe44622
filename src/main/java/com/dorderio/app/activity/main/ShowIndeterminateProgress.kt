/*
 * Puts the editor's progress bar into indeterminate mode.
 */
package com.dorderio.app.activity.main

internal fun StickerViewEditorActivity.showIndeterminateProgress() {
    progressBar.isIndeterminate = true
}
