/*
 * Passes the picker item at a clicked position to its selection handler; the position must index
 * picker.items.
 */
package com.dorderio.app.fragments.editor

class SectionViewHolderClick(private val picker: PullOutColorPicker) : (Int) -> Unit {   override fun invoke(it: Int) {
            picker.onItemSelected(picker.items[it])
        }

}
