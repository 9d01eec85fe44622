/*
 * Applies category spinner choices to the picker's filter and reloads it. Position 0 is stored as
 * an empty category, while any later entry stores its label and also clears the search term and
 * field. Nothing reloads when the choice matches the current category.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

class CategorySpinnerItemSelectedListener(private val spinner: Spinner, private val picker: ElementPicker, private val holder: ElementPicker.CategorySpinnerAndSearchViewHolder) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (spinner.selectedItem != null) {
            val c = if (position > 0)
                spinner.selectedItem.toString()
            else
                ""

            // Skipping equal values prevents a reload when the spinner reports the selection it
            // already had.
            if (c != picker.selectedCategory) {
                picker.selectedCategory = c

                // Returning to position 0 keeps the search term, which SearchAction relies on when
                // it resets the spinner.
                if (position > 0) {
                    picker.searchTerm = ""
                    holder.searchField()?.setText(null)
                }

                picker.reload()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
