package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder2
import com.dorderio.wattpadcovers.R

/**
 * Sets up the two account choices offered before import and edit.
 */
internal object ImportAndEditInitButtons : (AlertBuilder2<out AlertDialog>) -> Unit {

    override fun invoke(p1: AlertBuilder2<out AlertDialog>) {
        configureButtons(p1)
    }
    fun configureButtons(builder: AlertBuilder2<out AlertDialog>) {
        // The positive button offers account creation and the negative button offers sign-in.
        builder.positiveButton(R.string.create_account, ImportAndEditCreateAccount)
        builder.negativeButton(R.string.sign_in, ImportAndEditSignIn)
    }
}
