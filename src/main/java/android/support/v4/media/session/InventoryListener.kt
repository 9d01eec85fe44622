/*
 * A non-null e goes straight to onSuccess. Otherwise a failure message naming Y4() is passed to
 * r(), d is offered to fragment.t5, and F() is called.
 */
package android.support.v4.media.session

import com.dorderio.core.util.r
import com.dorderio.app.utilities.SubscriptionIab
import f.b.c.b
import f.b.c.d
import f.b.c.e

class InventoryListener(
    private val fragment: SubscriptionIab,
    private val onSuccess: (e) -> Unit,
    private val onFailure: (() -> Unit?)?
) : b.g {

    override fun a(d: d?, e: e?) {
        if (e != null) {
            onSuccess(e)
        } else {
            "${fragment.Y4()} failed to get inventory".r()

            // With a null d, let yields null rather than false, so both t5 and onFailure are
            // skipped.
            if (d?.let { fragment.t5(it, fragment.p2().l) } == false)
                onFailure?.invoke()
            fragment.F()
        }
    }
}
