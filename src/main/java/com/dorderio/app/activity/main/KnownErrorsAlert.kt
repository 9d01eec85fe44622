/*
 * Fills an alert with the known error messages, one per line, turns link-like text into tappable
 * links and adds a positive button that does nothing extra.
 */
package com.dorderio.app.activity.main

import android.text.SpannableString
import android.text.util.Linkify
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton

class KnownErrorsAlert(
    private val knownErrors: Set<String>
) {
    fun configureAlert(alertCompat: AlertBuilder<AlertDialog>) {
        // Line order follows the set's iteration order, and an empty set gives an empty message.
        val message = SpannableString(knownErrors.joinToString("\n"))
        // Marks web URLs, email addresses and phone numbers in place as clickable spans.
        Linkify.addLinks(message, Linkify.ALL)
        alertCompat.message = message

        alertCompat.positiveButton(KnownErrorsNoOpListener::onDialogClick)
    }
}
