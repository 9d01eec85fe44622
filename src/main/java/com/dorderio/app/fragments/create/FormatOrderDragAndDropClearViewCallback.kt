package com.dorderio.app.fragments.create

import com.dorderio.core.util.resultOk
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

class FormatOrderDragAndDropClearViewCallback(private val dragListener: FormatOrder) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // A failed save shows an error toast. Success marks the activity result OK.
        if (e != null) {
            dragListener.toast(R.string.error)
        } else {
            dragListener.activity?.setResult(dragListener.resultOk())
        }
    }
}
