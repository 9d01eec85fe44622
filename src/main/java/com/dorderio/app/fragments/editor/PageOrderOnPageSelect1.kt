/*
 * Reports whether the stored position equals the page order's current selectedPosition.
 */
package com.dorderio.app.fragments.editor

internal class `PageOrderOnPageSelect$1`(private val position: Int, private val pageOrder: PageOrder) : () -> Boolean {
    override fun invoke() = (position == pageOrder.selectedPosition)
}
