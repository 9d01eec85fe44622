/*
 * Takes focus away from the wrapped edit field whenever it reports a submit, and ignores the
 * submitted text.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.widget.EditTextWithOnBack

class ClearFocusListener(val back: EditTextWithOnBack) : EditTextWithOnBack.OnBackListener {
    override fun onSubmit(ctrl: EditTextWithOnBack, text: String) {
        back.clearFocus()
    }
}
