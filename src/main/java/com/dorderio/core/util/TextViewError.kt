/*
 * Sets and clears field errors on a TextView. When the view's grandparent is a TextInputLayout,
 * the error goes to that layout; otherwise it goes to the TextView's own error. Each call reports
 * whether it changed anything, so callers can tell a repeated error from a new one.
 */
package com.dorderio.core.util

import android.widget.TextView
import androidx.annotation.StringRes
import com.dorderio.core.base.getString2
import com.google.android.material.textfield.TextInputLayout

/**
 * @return true if an error was cleared from this view or its [TextInputLayout] container, otherwise false
 */
fun TextView.clearError() = parent?.parent.let { tl ->
    if (tl is TextInputLayout) {
        // An error slot that is enabled but empty also counts as a change, so it gets switched off
        // as well.
        val changed = tl.error != null || tl.isErrorEnabled
        if (changed) {
            tl.error = null
            tl.isErrorEnabled = false
        }
        changed
    } else {
        val changed = error != null
        if (changed)
            error = null
        changed
    }
}

/**
 * Resolves the text through getString2 and then follows the same path as setError.
 */
fun TextView.setErrorById(@StringRes textId: Int, requestFocus: Boolean = true) = setError(getString2(textId), requestFocus)

fun TextView.setError(text: String, requestFocus: Boolean = true): Boolean {
    val changed = parent?.parent.let { tl ->
        if (tl is TextInputLayout) {
            // The error is compared as text, so setting the same message twice reports false the
            // second time, while the focus request still runs.
            val changed = tl.error.toString() != text
            if (changed) {
                tl.error = text
                tl.isErrorEnabled = true
            }
            if (requestFocus)
                tl.requestFocus()
            changed
        } else {
            // A missing error gives null, which never equals the text, so the first call always
            // reports a change.
            val changed = error?.toString() != text
            if (changed)
                error = text
            if (requestFocus)
                requestFocus()
            changed
        }
    }

    return changed
}
