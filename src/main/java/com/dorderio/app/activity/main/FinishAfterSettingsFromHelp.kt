/*
 * Finishes MainActivity; OpenSettingsFromHelp passes it as the follow-up to starting
 * SettingsActivity.
 */
package com.dorderio.app.activity.main

class FinishAfterSettingsFromHelp(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
