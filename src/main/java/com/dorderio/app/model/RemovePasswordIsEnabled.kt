package com.dorderio.app.model

import com.dorderio.app.utilities.isSecondaryPdfSecurityEnabled

/**
 * Reads the secondary PDF security setting on every call, never cached.
 */
internal object RemovePasswordIsEnabled : () -> Boolean {
    override fun invoke(): Boolean = isSecondaryPdfSecurityEnabled()
}
