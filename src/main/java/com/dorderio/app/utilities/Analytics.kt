package com.dorderio.app.utilities

import android.content.Context
import android.util.Log
import com.dorderio.app.HtmlLogFormatter
import io.sentry.Breadcrumb
import io.sentry.Sentry
import okhttp3.Interceptor
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.LogRecord

/**
 * The app's own analytics front. Every call is written to the rolling HTML log that support
 * tickets attach (see [feedbackHtmlPath]) and left as a Sentry breadcrumb; tracked events are
 * forwarded to the app's own event endpoint through [sendEvent]. No outside analytics service
 * stands behind it.
 */
object Analytics {
    private const val TAG = "Analytics"
    private const val LOG_FILE_LIMIT = 256 * 1024
    private const val LOG_FILE_COUNT = 2

    private var logHandler: FileHandler? = null

    var userId: String? = null
        private set

    @Synchronized
    fun initialize(context: Context) {
        if (logHandler != null) return
        logHandler = try {
            FileHandler(feedbackHtmlPath(context.applicationContext), LOG_FILE_LIMIT, LOG_FILE_COUNT, true)
                .apply { formatter = HtmlLogFormatter() }
        } catch (e: Exception) {
            Log.w(TAG, "Rolling log unavailable", e)
            null
        }
    }

    fun setUserId(userId: String?) {
        this.userId = userId
        Sentry.configureScope { scope -> scope.setTag("analytics_user", userId ?: "") }
        addLogEntry("User: ${userId ?: "none"}", "gray")
    }

    fun onAppResumed() = track("App resumed", forwarded = false)

    /**
     * Writes the event to the log and, when [forwarded], sends it to the event endpoint.
     */
    fun track(event: String, data: Map<String, *>? = null, forwarded: Boolean = true) {
        addLogEntry(if (data.isNullOrEmpty()) event else "$event $data", "#1E88E5")
        Sentry.addBreadcrumb(Breadcrumb().apply {
            category = "analytics"
            message = event
            data?.forEach { (key, value) -> setData(key, value ?: "null") }
        })

        if (forwarded)
            com.dorderio.app.utilities.sendEvent(event, data?.toAttributes())
    }

    /** Only logs the line in the given colour; nothing is sent. */
    fun track(event: String, color: String) = addLogEntry(event, color)

    fun logEvent(event: String, data: Map<String, *>? = null) = track(event, data)

    fun trackEvent(event: String, data: Map<String, *>? = null) = track(event, data)

    fun trackWithData(event: String, data: Map<String, *>) = track(event, data)

    fun sendEvent(event: String, data: Map<String, *>? = null) = track(event, data)

    fun event(event: String) = track(event)

    /** An event that is also worth a warning in the crash reports. */
    fun report(event: String, extras: Map<String, *>? = null) {
        track(event, extras)
        Sentry.addBreadcrumb(event, "report")
    }

    fun activateLimitedPricingOffer(type: String, reason: String?) =
        track("Limited pricing offer activated", mapOf("type" to type, "reason" to reason))

    fun logCheckoutStarted(flow: String?, product: String?, price: Double, currency: String, reason: String?) =
        logPurchaseStarted(flow, product, price, currency, reason)

    fun logPurchaseStarted(flow: String?, product: String?, price: Double, currency: String, reason: String?) =
        track("Purchase started", purchaseData(flow, product, price, currency, reason))

    fun logPurchaseResult(success: Boolean, flow: String?, product: String?, price: Double, currency: String, reason: String?) {
        val data = purchaseData(flow, product, price, currency, reason)
        track(if (success) "Purchase succeeded" else "Purchase failed", data)

        // A completed purchase is confirmed by the event endpoint (see sendEventSuspending).
        if (success)
            com.dorderio.app.utilities.sendEvent("purchase_g", data.toAttributes() - "price", mapOf("price" to price))
    }

    fun logPurchase(success: Boolean, flow: String?, product: String?, price: Double, currency: String, reason: String?) =
        logPurchaseResult(success, flow, product, price, currency, reason)

    /**
     * Adds a logging interceptor to an HTTP client's list, so that each call's outcome lands in
     * the rolling log.
     */
    fun addInterceptors(interceptors: MutableList<Interceptor>) {
        interceptors.add(Interceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            addLogEntry("${request.method} ${request.url.encodedPath} ${response.code}", if (response.isSuccessful) "#26A69A" else "#AA0000")
            response
        })
    }

    fun log(message: String, color: String = "black") = addLogEntry(message, color)

    fun logColored(message: String, color: String) = addLogEntry(message, color)

    fun logWithColor(message: String, color: String) = addLogEntry(message, color)

    fun logError(message: String) {
        addLogEntry(message, "#AA0000")
        Sentry.addBreadcrumb(Breadcrumb.error(message))
    }

    /** One line of the rolling log, in the given HTML colour. */
    fun addLogEntry(message: String, color: String) {
        Log.d(TAG, message)
        logHandler?.publish(LogRecord(Level.INFO, "<font color=\"$color\">${message.htmlEscaped()}</font>"))
    }

    fun flush() {
        logHandler?.flush()
    }

    private fun purchaseData(flow: String?, product: String?, price: Double, currency: String, reason: String?) =
        mapOf("flow" to flow, "product" to product, "price" to price, "currency" to currency, "reason" to reason)

    private fun Map<String, *>.toAttributes(): Map<String, Any> =
        entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

    private fun String.htmlEscaped() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}

/** Writes out what the rolling log holds, before another app is opened. */
fun flushAnalytics() = Analytics.flush()

/**
 * "%g" is a slot for a file index. submitFeedback swaps it for "%d" and formats it with 0 and 1.
 */
fun feedbackHtmlPath(context: Context): String = context.filesDir.toString() + "/acme%g.html"
