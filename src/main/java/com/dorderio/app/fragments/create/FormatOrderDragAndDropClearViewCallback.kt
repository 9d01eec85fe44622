/*
 * Reports how a drag-and-drop reorder ended: a failure shows an error toast, and success sets an
 * OK result.
 */
package com.dorderio.app.fragments.create

import com.dorderio.core.util.resultOk
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

class FormatOrderDragAndDropClearViewCallback(private val fragment: FormatOrder) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            fragment.toast(R.string.error)
        } else {
            // The activity is null once the fragment is detached, and then no result is set.
            fragment.activity?.setResult(fragment.resultOk())
        }
    }
}
