/*
 * A no-argument callback that hides the soft keyboard for one EditText, using the activity found
 * from the handler's context.
 */
package com.dorderio.app.utilities

import android.widget.EditText
import com.dorderio.core.base.getActivity

internal class HideKeyboardOnLayout(private val handler: MaoniHandler, private val thisOnLaidOut: EditText) : () -> Unit {
    override fun invoke() {
        // If the context reference is absent or already cleared, the chain stops and the keyboard
        // is left as it is.
        handler.contextRef?.get()?.let { getActivity(it) }?.let { hideKeyboard(it, thisOnLaidOut) }
    }
}
