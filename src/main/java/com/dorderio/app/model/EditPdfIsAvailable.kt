/*
 * Reports PDF editing availability by returning the shared hasPdfEditor flag.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.hasPdfEditor

object EditPdfIsAvailable : () -> Boolean {
    override fun invoke(): Boolean = hasPdfEditor
}
