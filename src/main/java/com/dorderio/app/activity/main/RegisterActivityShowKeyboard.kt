/*
 * Packages a showKeyboard call for a fixed activity and text field as a no-argument callback.
 */
package com.dorderio.app.activity.main

import android.widget.EditText
import com.dorderio.app.utilities.showKeyboard

private class RegisterActivityShowKeyboard(private val activity: RegisterActivity, private val text: EditText) : () -> Unit {
    override fun invoke() {
        showKeyboard(activity, text)
    }
}
