/*
 * Supplies alert-builder setups that each add an OK button: one with an empty click action, one
 * using CHECK_HAS_FORMATS_ALERT_ON_CLICK.
 */
package com.dorderio.app.fragments.create

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.okButton

private object CheckHasFormatsAlert {
    val configureAlert: AlertBuilder<AlertDialog>.() -> Unit = { okButton { } }
}

val TemplatesOverview.Companion.CHECK_HAS_FORMATS_ALERT get() = { builder: AlertBuilder<AlertDialog> ->
    builder.okButton(CHECK_HAS_FORMATS_ALERT_ON_CLICK)
}
