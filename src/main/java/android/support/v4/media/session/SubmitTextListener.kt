package android.support.v4.media.session

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.C
import f.a.a.s

class SubmitTextListener(
    private val dialog: AlertDialog,
    private val host: s,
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
