/*
 * On dismiss, presenter.a() gets u with request_cancelled, and it is finished only when a()
 * returns the presenter itself.
 */
package android.support.v4.media.session

import android.content.DialogInterface
import com.dorderio.core.util.u
import com.dorderio.wattpadcovers.R
import f.a.a.a0.v

class DismissListener(private val presenter: v) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        presenter.a().u(R.string.request_cancelled)

        if (presenter == presenter.a())
            presenter.a()?.finish()
    }
}
