/*
 * Callable that shows the soft keyboard for the name field through the fragment's activity, doing
 * nothing when the activity is null.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.utilities.showKeyboard
import com.dorderio.app.widget.EditTextWithOnBack

class SetEditModeAction(private val placeholders: BrandKitElementsWithPlaceholders<*>, private val etName: EditTextWithOnBack) : () -> Unit {
    override fun invoke() {
        placeholders.activity?.showKeyboard(etName)
    }
}
