package android.support.v4.media.session

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.dismissSafely
import com.dorderio.app.SignIn

class SubmitTextListener(
    private val dialog: AlertDialog,
    private val host: SignIn,
    view: View,
    private val text: String?,
    view1: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null text is sent as an empty string, and then the dialog is dismissed.
        host.redirectToLogin("${text.orEmpty()}", false)
        dialog.dismissSafely()
    }
}
