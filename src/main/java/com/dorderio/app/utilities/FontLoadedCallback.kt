/*
 * Adapts a typeface callback to report only whether a typeface arrived.
 */
package com.dorderio.app.utilities

import android.graphics.Typeface

internal class FontLoadedCallback(val callback: (Boolean) -> Unit) : (Typeface?) -> Unit {
    override fun invoke(typeface: Typeface?) = callback(typeface != null)
}
