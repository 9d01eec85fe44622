package com.dorderio.app.utilities

import android.content.Context
import android.util.Log
import io.sentry.Sentry
import io.sentry.protocol.User

/**
 * Crash reporting, on the Sentry client the app starts. Nothing is reported before
 * [initialize], which runs once the user has given or withdrawn consent (see provideUserConsent).
 */
object CrashReporter {
    private const val TAG = "CrashReporter"

    @Volatile
    var isInitialized = false
        private set

    fun initialize(context: Context, fromAppStart: Boolean) {
        isInitialized = true
        log("Crash reporting ready for ${context.packageName}${if (fromAppStart) " at app start" else ""}")
    }

    fun setUserId(userId: String?) {
        Sentry.setUser(userId?.takeIf { it.isNotEmpty() }?.let { id -> User().apply { this.id = id } })
    }

    fun setCustomKey(key: String, value: String) = Sentry.setTag(key, value)

    fun log(message: String) {
        Log.i(TAG, message)
        Sentry.addBreadcrumb(message, TAG)
    }

    fun logException(throwable: Throwable) {
        Log.w(TAG, throwable)
        if (isInitialized)
            Sentry.captureException(throwable)
    }
}
