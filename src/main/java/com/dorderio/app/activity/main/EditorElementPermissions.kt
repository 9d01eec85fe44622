package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement

object EditorElementPermissions {
    /** Formats the first [argCount] of [formatArgs] with [format] and checks the result against [element]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun isPermitted(
        formatArgs: Array<Any?>,
        argCount: Int,
        format: String,
        nullCheckMessage: String,
        element: EditorElement
    ): Boolean {
        // copyOf keeps the first argCount entries, padding with nulls if needed. nullCheckMessage
        // is never read.
        val permission = String.format(format, *formatArgs.copyOf(argCount))
        return element.permitted(permission)
    }
}
