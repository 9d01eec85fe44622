package com.dorderio.app.utilities

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder2
import com.dorderio.core.util.okButton

class RequestAlertInit(private val authenticator: SocialNetworkAuthenticator) : (AlertBuilder2<AlertDialog>) -> Unit {

    /**
     * Adds a button with an empty action and hides the progress indicator once the dialog is
     * built.
     */
    fun setupAlertDialog(alertCompat: AlertBuilder2<AlertDialog>) {
        alertCompat.okButton { }
        authenticator.setProgressVisibility(View.GONE)
    }

    override fun invoke(p1: AlertBuilder2<AlertDialog>) {
        setupAlertDialog(p1)
    }
}
