/*
 * Supplies a shared regex that matches one or more spaces, optionally preceded by a comma.
 */
package com.dorderio.app.activity.main

import kotlin.text.Regex

private class SplitRegex : () -> Regex {
    companion object {
        val instance = SplitRegex()
    }

    override fun invoke() = Regex(",? +")
}
