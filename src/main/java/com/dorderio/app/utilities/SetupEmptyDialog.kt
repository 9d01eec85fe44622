/*
 * Attaches a cancel handler that does nothing to the given alert builder.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.onCancel

private class SetupEmptyDialog {
    fun setupEmptyDialog(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.onCancel { }
    }
}
