package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement

class DesignEditorActivityUpdateTextDelayed(
    private val text: String?,
    private val activity: DesignEditorActivity,
    private val element: EditorElement
) : () -> Unit {
    override fun invoke() {
        // Only apply the text if it is still the latest one typed
        if (text == activity.latestTypedText) {
            element.setText(text)
            // The element is updated first so the web view receives the new text.
            activity.sendElementToWebView(element)
        }
    }
}
