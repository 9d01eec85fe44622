/*
 * Runs a search from the search field by storing its text as the picker's term, saving it in
 * preferences keyed by picker and parent fragment class names, then reloading.
 */
package com.dorderio.app.fragments.editor

import android.widget.Spinner
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.putString
import com.dorderio.core.util.textOrNull

class SearchAction(
    private val picker: ElementPicker,
    private val holder: ElementPicker.CategorySpinnerAndSearchViewHolder,
    private val spinner: Spinner
) : () -> Unit {
    override fun invoke() {
        holder.searchField()?.run {
            // A null result from textOrNull ends the action without saving or reloading.
            val s = textOrNull() ?: return
            picker.searchTerm = s
            getPreferences().putString(
                "prefsKeyLastSearchFor_${picker.javaClass.name}_${picker.parentFragment?.javaClass?.name}",
                picker.searchTerm
            )

            // Resetting to position 0 lets the category listener clear the category and reload.
            // Otherwise this reloads directly.
            if (spinner.selectedItemPosition > 0)
                spinner.setSelection(0)
            else
                picker.reload()
        }
    }
}
