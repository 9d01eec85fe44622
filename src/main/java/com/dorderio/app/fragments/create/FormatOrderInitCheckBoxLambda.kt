/*
 * Predicate for one format against a fixed enabled flag.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat

internal class FormatOrderInitCheckBoxLambda(private val enabled: Boolean) : (LayoutFormat) -> Boolean {
    /**
     * True when selection differs from enabled; for example, selected with enabled false gives
     * true.
     */
    override fun invoke(format: LayoutFormat): Boolean = format.isSelected != enabled
}
