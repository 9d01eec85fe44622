/*
 * Dialog callback that does nothing with the dialog it receives.
 */
package com.dorderio.app.fragments.create

import android.content.DialogInterface

internal object LicenseDialogIgnored : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
