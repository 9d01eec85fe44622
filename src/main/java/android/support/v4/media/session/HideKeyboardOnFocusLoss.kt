/*
 * Calls hideKeyboard on any view that loses focus and does nothing on gaining focus. Being a
 * stateless object, one instance can serve many views.
 */
package android.support.v4.media.session

import android.view.View
import com.dorderio.core.base.hideKeyboard

object HideKeyboardOnFocusLoss : View.OnFocusChangeListener {
    // OnFocusChangeListener ---------------------------------------------------------------------------

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            view.hideKeyboard()
        }
    }
}
