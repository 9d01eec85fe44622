/*
 * Text-change callback for a limited input field. Once the text is non-empty, it clears any shown
 * or enabled error on the layout. It then updates the character counter.
 */
package com.dorderio.app.activity.main

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

private class CharacterLimitWatcher(
    private val til: TextInputLayout?,
    private val text: EditText,
    private val limit: Int
) : (CharSequence, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
            if (til?.error != null) {
                til.error = null
                til.isErrorEnabled = false
            } else if (til?.isErrorEnabled == true) {
                til.error = null
                til.isErrorEnabled = false
            }
        }

        // A non-null tag on the field sets the max length to 0 and keeps the counter hidden. For
        // example, with limit 10 and an untagged field, the counter appears at 10 characters.
        til?.counterMaxLength = if (text.tag == null) limit else 0
        til?.isCounterEnabled = s.length >= limit && text.tag == null
    }
}
