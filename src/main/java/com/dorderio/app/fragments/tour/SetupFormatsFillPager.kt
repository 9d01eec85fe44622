/*
 * Suspending wrapper that asks the given SetupFormats to fill its pager.
 */
package com.dorderio.app.fragments.tour

internal class SetupFormatsFillPager(private val formats: SetupFormats) {
    suspend operator fun invoke() {
        formats.fillPager()
    }
}
