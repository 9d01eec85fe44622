/*
 * Holds LayoutFormat::isDigital as a shared function reference named DIGITAL.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat

internal object UpdateFormatsDigital {
    val DIGITAL = LayoutFormat::isDigital
}
