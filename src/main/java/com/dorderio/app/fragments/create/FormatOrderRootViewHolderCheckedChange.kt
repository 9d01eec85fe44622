/*
 * True for formats whose enabled state differs from the given checked value.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat

class FormatOrderRootViewHolderCheckedChange(private val checked: Boolean) : (LayoutFormat) -> Boolean {
    override fun invoke(it: LayoutFormat) = it.isEnabled != checked
}
