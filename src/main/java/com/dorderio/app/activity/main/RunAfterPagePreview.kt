package com.dorderio.app.activity.main

/**
 * Wraps andDo so it can be passed to c; the activity argument is ignored.
 */
internal class RunAfterPagePreview(private val andDo: () -> Unit) : (DesignEditorActivity) -> Unit {
    override fun invoke(p1: DesignEditorActivity) {
        andDo()
    }
}
