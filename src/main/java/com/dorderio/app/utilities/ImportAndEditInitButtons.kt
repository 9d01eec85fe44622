package com.dorderio.app.utilities

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R

/**
 * No-op dialog callback used by the "Import and edit PDF" alert.
 */
internal object ImportAndEditInitButtons : (DialogInterface) -> Unit {
    /**
     * Ignores the dialog, so passing this callback adds no behaviour.
     */
    override fun invoke(dialog: DialogInterface) {}

    /**
     * Sets up the two account choices offered before import and edit: the positive button offers
     * account creation and the negative button offers sign-in.
     */
    fun configureButtons(builder: AlertBuilder<AlertDialog>) {
        builder.positiveButton(R.string.create_account, this)
        builder.negativeButton(R.string.sign_in, ImportAndEditSignIn)
    }
}
