/*
 * Holds LayoutFormat::isPrintable as a shared function reference named PRINTABLE.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat

internal object UpdateFormatsPrintable {
    val PRINTABLE = LayoutFormat::isPrintable
}
