/*
 * Stateless singleton used as a dialog cancel callback; invoking it does nothing.
 */
package com.dorderio.app.model

import android.content.DialogInterface

object DeleteFromServerCancel : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
    }
}
