/*
 * Named wrapper that passes the given activity to its stored callback.
 */
package com.dorderio.core.activity

internal class PendingActivityAction(private val execute: (ToolbarActivity) -> Unit) : (ToolbarActivity) -> Unit {
    override fun invoke(it: ToolbarActivity) {
        execute(it)
    }
}
