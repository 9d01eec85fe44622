/*
 * Moves the dropdown up by the field's own height, so a 120 px field gets a -120 offset.
 */
package com.dorderio.app.activity.main

import android.widget.AutoCompleteTextView

private object OrderPrintAddressActivityOnCreateView7 : ((AutoCompleteTextView) -> Unit) {
    override fun invoke(it: AutoCompleteTextView) {
        it.applyDropDownOffset()
    }

    fun AutoCompleteTextView.applyDropDownOffset() {
        dropDownVerticalOffset = -height
    }
}
