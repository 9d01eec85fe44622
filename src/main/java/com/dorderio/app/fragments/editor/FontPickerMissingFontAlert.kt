/*
 * Sets up a missing-font alert's buttons by family type: Google fonts get an auto-fix button and a
 * cancel button, and any other family gets only an OK button.
 */
package com.dorderio.app.fragments.editor

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.GoogleFont
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.button
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.okButton
import com.dorderio.wattpadcovers.R

internal class FontPickerMissingFontAlert(private val item: FontFamily, private val picker: FontPicker, private val expand: Boolean) : (AlertBuilder<AlertDialog>) -> Unit {

    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        if (item is GoogleFont) {
            alert.button(R.string.auto_fix) {
                // Auto-fix is passed the stored expand flag, with false as its last argument.
                picker.autoFix(item, expand, false)
            }

            alert.cancelButton { }
        } else {
            alert.okButton { }
        }
    }
}
