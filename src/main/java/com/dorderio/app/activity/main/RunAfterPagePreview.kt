package com.dorderio.app.activity.main

/**
 * Wraps andDo so it can be passed to uiThread; the activity argument is ignored.
 */
internal class RunAfterPagePreview(private val andDo: () -> Unit) : (DesignEditorActivity) -> Unit {
    override fun invoke(activity: DesignEditorActivity) {
        andDo()
    }
}
