/*
 * Finishes the redirect activity after the logout redirect's follow-up runs.
 */
package com.dorderio.app

internal class RedirectToEditorFinish(private val activity: RedirectActivity) : (() -> Unit) {
    override fun invoke() {
        activity.finish()
    }
}
