/*
 * Callback that asks the settings activity to refresh its settings.
 */
package com.dorderio.app.activity.main

class SettingsActivitySetupPreferences291(private val activity: SettingsActivity) : () -> Unit {
    override fun invoke() {
        activity.refreshSettings()
    }
}
