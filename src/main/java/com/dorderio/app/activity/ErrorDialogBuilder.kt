/*
 * Builds an alert listing each known error on its own line, with Linkify turning every link type
 * it recognises into a tappable span, and sets a cancel handler that does nothing.
 */
package com.dorderio.app.activity

import android.text.SpannableString
import android.text.util.Linkify
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder

internal class ErrorDialogBuilder(val knownErrors: Set<String>) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        alert.run {
            val message = SpannableString(knownErrors.joinToString("\n"))
            Linkify.addLinks(message, Linkify.ALL)
            this.message = message
            onCancelled(ErrorDialogDismissed)
        }
    }
}
