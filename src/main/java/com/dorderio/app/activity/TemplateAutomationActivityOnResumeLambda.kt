/*
 * Opens the keyboard on the given field when the input container is shown and no text has been
 * entered.
 */
package com.dorderio.app.activity

import android.widget.EditText
import androidx.core.view.isVisible
import com.dorderio.app.utilities.showKeyboard

internal class TemplateAutomationActivityOnResumeLambda(
    private val activity: TemplateAutomationActivity,
    private val text: EditText
) : () -> Unit {
    override fun invoke() {
        // A null inputText counts as empty, so the keyboard opens in that case too.
        if (activity.inputContainer()?.isVisible == true) if (activity.inputText?.isEmpty() != false) showKeyboard(activity, text)
    }
}
