/*
 * Runs when editing ends: if asked, it writes a localized zero into an empty field, then clears
 * the field's focus.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.widget.EditTextWithOnBack
import com.dorderio.core.util.localizedNumber
import com.dorderio.core.util.textString

internal class DoOnChangeAction(val defaultToZero: Boolean, val et: EditTextWithOnBack) : () -> Unit {
    override fun invoke() {
        if (defaultToZero && et.textString().isEmpty())
            et.setText(0.localizedNumber())
        // Posted, so focus is cleared on a later pass of the view's queue rather than right away.
        et.post { et.clearFocus() }
    }
}
