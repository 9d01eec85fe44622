package com.dorderio.app.activity.main

/** The editor could not add the sticker: the error is reported. */
internal class AddStickerError(private val activity: DesignEditorActivity) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = activity.reportError("editor_error", t, null)
}
