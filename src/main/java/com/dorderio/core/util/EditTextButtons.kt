/*
 * Gives an alert builder positive and negative buttons whose click handlers do nothing.
 */
package com.dorderio.core.util

import androidx.appcompat.app.AlertDialog

internal object EditTextButtons : (AlertBuilder<AlertDialog>) -> Unit by {
    it.positiveButton(EditTextPositiveClick)
    it.negativeButton(EditTextNegativeClick)
}
