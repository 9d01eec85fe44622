package com.dorderio.app.start

import androidx.preference.PreferenceManager
import com.dorderio.app.Dorderio
import com.dorderio.core.base.PrefsRegistry

/**
 * The application as the start command and the tests create it: before Dorderio starts, the
 * environment override (the setting that AppConfig reads) points the app at the backend stand-in
 * whose address the system property [BACKEND_PROPERTY] holds.
 */
class StartDorderio : Dorderio() {
    override fun onCreate() {
        // The registry of preferences is static: an earlier test's application left its own there.
        PrefsRegistry.PREFERENCES.clear()
        System.getProperty(BACKEND_PROPERTY)?.let { backend ->
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("prefsKeyEnvironmentOverride", backend)
                .commit()
        }
        super.onCreate()
    }

    companion object {
        const val BACKEND_PROPERTY = "dorderio.backend"
    }
}
