package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.app.utilities.showKeyboard
import com.dorderio.core.base.hideKeyboard

/** The search field of the online pickers: its listeners are [SearchBoxClickListener] and [SearchBoxFocusListener]. */
interface OnlineSearchBox {
    object DefaultImpls {
        /** A tap on the field brings up the keyboard. */
        @JvmStatic
        fun onSearchClick(view: View) {
            view.requestFocus()
            showKeyboard(view)
        }

        /** The field lost its focus: the keyboard goes. */
        @JvmStatic
        fun onSearchFocusChange(view: View, hasFocus: Boolean) {
            if (!hasFocus) view.hideKeyboard()
        }
    }
}
