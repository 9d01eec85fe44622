/*
 * Applies a state picked by index: stores the entry's key as the field's tag and shows its value
 * with that key through a formatted string.
 */
package com.dorderio.app.activity.main

import android.widget.EditText
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

private class OrderPrintAddressActivitySetState22(
    private val stateEntries: List<Map.Entry<String, String>>,
    private val editText: EditText,
    private val activity: OrderPrintAddressActivity
) : ((Int) -> Unit) {
    override fun invoke(which: Int) {
        val (id, title) = stateEntries[which]
        editText.tag = id
        activity.textWatcher?.let { watcher ->
            with(editText) {
                // Detaching the watcher keeps this change from triggering it; with no watcher the
                // text is left unchanged.
                removeTextChangedListener(watcher)
                setText(getFormattedString(R.string.s1_s2_in_brackets, title, id))
                addTextChangedListener(watcher)
            }
        }
    }
}
