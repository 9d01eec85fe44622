/*
 * Stateless singleton used as a dialog cancel callback with an empty body.
 */
package com.dorderio.app.model

import android.content.DialogInterface

object DeleteProjectCancel : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
    }
}
