/*
 * Adds the Chrome version as a tag on the Sentry scope, but only when Sentry is enabled. It always
 * adds the version as a custom key on the crash reporter.
 */
package com.dorderio.app

import android.app.Application
import com.dorderio.app.utilities.CrashReporter
import com.dorderio.core.base.CHROME_VERSION
import io.sentry.IScope
import io.sentry.Sentry

class SentrySetup(private val dorderio: Dorderio) {
    fun setupSentry(application: Application) {
        if (dorderio.isSentryEnabled)
            Sentry.configureScope {
                it.configureScope()
            }

        // This runs whether or not Sentry is enabled.
        CrashReporter.setCustomKey("chrome_version", CHROME_VERSION.toString())
    }

    private fun IScope.configureScope() {
        setChromeVersionTag()
    }

    private fun IScope.setChromeVersionTag() {
        setTag("chrome_version", CHROME_VERSION.toString())
    }
}
