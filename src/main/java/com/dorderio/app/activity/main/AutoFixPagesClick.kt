/*
 * Dialog button handler that sets the shared auto-fixing flag to true, then asks the activity to
 * fix the listed unsupported pages. The flag is set before the fix starts.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

internal class AutoFixPagesClick(
    private val autofixing: Ref.BooleanRef,
    private val activity: OrderPrintActivity,
    private val unsupportedSelectedPages: List<Int>
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) = autoFixPages(it)
    fun autoFixPages(it: DialogInterface) {
        autofixing.element = true
        OrderPrintActivity.autoFixUnsupportedPages(activity, unsupportedSelectedPages)
    }
}
