package com.dorderio.app.activity.main

/** The editor could not place the vector or image: the error is reported. */
internal class PlaceOnCanvasError(private val editor: DesignEditorActivity) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = editor.reportError("editor_error", t, null)
}
