/*
 * Dialog callback with an empty body; dismissal triggers no project change.
 */
package com.dorderio.app.model

import android.content.DialogInterface

private object DeleteProjectOnDismiss : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
    }
}
