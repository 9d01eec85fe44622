/*
 * Finishes the redirect activity once the upgrade redirect's follow-up runs.
 */
package com.dorderio.app

internal class RedirectToCompanyCustomizationFinish(private val activity: RedirectActivity) : (() -> Unit) {
    override fun invoke() {
        activity.finish()
    }
}
