/*
 * Adds a dismiss button to an alert builder, wired to the no-op DismissButtonClickListener
 * handler.
 */
package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.dismissButton

object DismissButtonDialog {
    fun addDismissButton(d: AlertBuilder<AlertDialog>) {
        d.dismissButton(onClicked = DismissButtonClickListener::onDismissButtonClicked)
    }
}
