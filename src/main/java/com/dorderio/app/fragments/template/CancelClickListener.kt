/*
 * Cancel handler with no action of its own, used for AlertConfig's cancel button.
 */
package com.dorderio.app.fragments.template

import android.content.DialogInterface

internal object CancelClickListener : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {}
}
