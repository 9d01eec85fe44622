package com.dorderio.app.model

import com.dorderio.app.utilities.isPrimaryPdfSecurityEnabled

/**
 * Reads the primary PDF security setting on every call, never cached.
 */
internal object SetPasswordIsEnabled : () -> Boolean {
    override fun invoke(): Boolean = isPrimaryPdfSecurityEnabled()
}
