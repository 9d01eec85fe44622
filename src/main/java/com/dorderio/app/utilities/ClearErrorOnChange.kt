/*
 * Adapts an EditText into an Editable callback that clears the field's error on each call,
 * ignoring the text it receives.
 */
package com.dorderio.app.utilities

import android.text.Editable
import android.widget.EditText
import com.dorderio.core.util.clearError

internal class ClearErrorOnChange(private val etComment: EditText) : (Editable) -> Unit {
    override fun invoke(it: Editable) {
        etComment.clearError()
    }
}
