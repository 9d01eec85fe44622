package android.support.v4.media.session

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.C
import com.dorderio.app.SignIn

class SubmitTextListener(
    private val dialog: AlertDialog,
    private val host: SignIn,
    view: View,
    private val text: String?,
    view1: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null text is sent as an empty string, and then dialog.C runs.
        host.T2("${text.orEmpty()}", false)
        dialog.C()
    }
}
