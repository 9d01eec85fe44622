/*
 * Exposes a format category's isPropagating flag as a read function with a matching setter.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.FormatCategory

object IsPropagatingReference : Function1<FormatCategory, Boolean> {
    override fun invoke(fc: FormatCategory): Boolean {
        return fc.isPropagating
    }

    fun set(fc: FormatCategory, value: Boolean) {
        fc.isPropagating = value
    }
}
