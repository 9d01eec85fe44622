package com.dorderio.app

import android.app.Application
import com.dorderio.app.utilities.CrashReporter
import com.dorderio.core.base.getChromeVersion
import io.sentry.p3_2
import io.sentry.v0_2

class SentrySetup(private val dorderio: Dorderio) {
    fun setupSentry(application: Application) {
        // The Sentry block runs only when it is enabled, but the crash-reporter key below is set
        // regardless.
        if (dorderio.isSentryEnabled)
            p3_2.B {
                it.configureScope()
            }

        CrashReporter.setCustomKey("chrome_version", getChromeVersion().toString())
    }

    private fun v0_2.configureScope() {
        setChromeVersionTag()
    }

    private fun v0_2.setChromeVersionTag() {
        a("chrome_version", getChromeVersion().toString())
    }
}
