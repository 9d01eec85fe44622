package com.dorderio.app.fragments.editor

import android.widget.CompoundButton
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.putBoolean

/**
 * An agreement of the PDF import, kept as the user checks it: [agreement] 1 is the terms, 2 the
 * rights to all fonts of the PDF files.
 */
class CheckChangeListener(private val agreement: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        getPreferences().putBoolean(if (agreement == 1) "prefsKeyAcceptedPdfTerms" else "prefsKeyHasAllFuturePdfFontsRights", isChecked)
    }
}
