/*
 * Each call builds a new mutable list holding five App.PLACEHOLDER entries.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.utilities.App
import kotlin.jvm.internal.Lambda

/**
 * Placeholder picker items
 */
internal object MediaSourcePickerPlaceholderItems : Lambda<List<App>>(0), (() -> List<App>) {
    override fun invoke(): List<App> = mutableListOf<App>().apply {
        repeat(5) {
            add(App.PLACEHOLDER)
        }
    }
}
