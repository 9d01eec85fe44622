/*
 * Sets up the apology dialog with an OK button that does nothing beyond closing it, and hides the
 * progress indicator.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.okButton

class RequestAlertInit(private val authenticator: SocialNetworkAuthenticator) : (AlertBuilder<AlertDialog>) -> Unit {

    fun setupAlertDialog(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.okButton { }
        // Progress is hidden while the dialog is being built, not when OK is pressed.
        authenticator.setProgressVisibility(View.GONE)
    }

    override fun invoke(p1: AlertBuilder<AlertDialog>) {
        setupAlertDialog(p1)
    }
}
