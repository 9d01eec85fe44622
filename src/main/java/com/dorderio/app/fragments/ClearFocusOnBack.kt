/*
 * Clears the edit control's focus on back and ignores the passed text.
 */
package com.dorderio.app.fragments

import com.dorderio.app.widget.EditTextWithOnBack

class ClearFocusOnBack : EditTextWithOnBack.OnBackListener {
    override fun onBack(ctrl: EditTextWithOnBack, text: String) {
        ctrl.clearFocus()
    }
}
