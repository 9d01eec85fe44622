/*
 * Deferred action that, when invoked, shows the soft keyboard for the captured EditText within the
 * SignIn's activity.
 */
package android.support.v4.media.session

import android.widget.EditText

import com.dorderio.app.utilities.showKeyboard

import com.dorderio.app.SignIn

import kotlin.jvm.internal.Lambda

class ShowKeyboardForField(val text: EditText, val signIn: SignIn) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        showKeyboard(signIn.activity, text)
    }
}
