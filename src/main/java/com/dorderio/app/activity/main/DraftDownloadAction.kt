/*
 * Decides what follows a draft download prompt. With no event value or no project, it exits the
 * editor when the flag is true, or else saves; otherwise it runs the DOWNLOAD save action.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event

internal class DraftDownloadAction(
    private val event: Event,
    private val activity: DesignEditorActivity
) : () -> Unit {
    override fun invoke() {
        if (event.value == null || activity.project == null) {
            if (event.flag == true)
                activity.exitEditor(false)
            else
                activity.save("for draft with watermarked Shutterstock images", false)
        } else {
            activity.performActionOnSave(DesignEditorActivity.ActionOnSave.DOWNLOAD, false)
        }
    }
}
