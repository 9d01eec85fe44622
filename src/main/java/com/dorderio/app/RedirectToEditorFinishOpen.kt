/*
 * Finishes the redirect activity after the editor redirect's follow-up runs.
 */
package com.dorderio.app

internal class RedirectToEditorFinishOpen(private val activity: RedirectActivity) : (() -> Unit) {
    override fun invoke() {
        activity.finish()
    }
}
