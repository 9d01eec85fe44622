/*
 * Checks whether remote URLs answer with HTTP 200, either once (pingForExistingLink) or by polling
 * every 2.5 seconds until the link appears, time runs out or the caller stops it
 * (pingForLinkThatIsGenerating). Every ping opens its connection through pingUrlConnection, which
 * rewrites the S3 host and picks HEAD or GET. pingUrl then reads the status and records it in the
 * shared PingStatusCache.statusByUrl map. The Context overload reads that map after a failed cycle
 * to tell "no answer" from "an error status", and the error case drives its escalating retries.
 * Connections are disconnected through Dorderio.appScope, so the disconnect still runs when the
 * calling coroutine is cancelled.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.Dorderio
import com.dorderio.app.network.clearCached
import com.dorderio.app.network.isRetryable
import com.dorderio.app.network.statusCodeOf
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.util.contextScope
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchInScope
import com.dorderio.core.util.launchWithCompletion
import com.dorderio.core.util.lifecycleScope
import com.dorderio.core.util.logError
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logNetworkError
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.logWarning
import com.dorderio.wattpadcovers.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the suspend one-shot ping in the caller's lifecycleScope with the connection kept open. It
 * then hands the connection and status to completion only when the scope is still active and the
 * ping threw nothing. The Boolean that completion returns is not used here.
 */
fun <T> pingForExistingLink(
    url: String,
    caller: T,
    timeoutSeconds: Int = 45,
    action: String = "Ping",
    completion: suspend T.(HttpURLConnection?, Int?) -> Boolean
) {
    // These are captured variables because launchWithCompletion's second block receives only the
    // error, not the ping's result.
    var connection: HttpURLConnection? = null
    var statusCode: Int? = null
    val scope = caller.lifecycleScope

    scope.launchWithCompletion({
        val (c, sc) = pingForExistingLink(url, timeoutSeconds, action, true)

        connection = c
        statusCode = sc
    }) { e ->
        if (scope.isActive && e == null) {
            scope.launchWithCompletion({
                completion(caller, connection, statusCode)
            }) {
                // This disconnect runs after completion ends, so completion may read from the
                // still-open connection.
                Dorderio.appScope.launch {
                    connection?.disconnect()
                }
            }
        } else {
            Dorderio.appScope.launch {
                connection?.disconnect()
            }
        }
    }
}

/**
 * Opens the connection with timeoutSeconds converted to milliseconds (45 becomes 45000) and reads
 * its response code. The status comes from the response, else from the IOException, else from the
 * failure to open. The connection is returned only with keepConnectionOpen; otherwise it is
 * disconnected and null is returned in its place.
 */
suspend fun pingForExistingLink(
    url: String,
    timeoutSeconds: Int = 45,
    action: String = "Ping",
    keepConnectionOpen: Boolean = false
): Pair<HttpURLConnection?, Int?> = withContext(ioDispatcher) {
    logInfo("pingForExistingLink ${url.hideUrl()} START")

    val (connection, prematureStatusCode) = pingUrlConnection(url, TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong()))

    val (c, sc) = if (connection != null) {
        try {
            // Reading responseCode is what actually sends the request and waits for the answer.
            connection to connection.responseCode
        } catch (e: CancellationException) {
            Dorderio.appScope.launch {
                connection.disconnect()
            }

            throw e
        } catch (e: IOException) {
            Dorderio.appScope.launch {
                connection.disconnect()
            }

            val statusCode = statusCodeOf(e)

            // For a retryable status, the cached entry for this url is cleared before reporting
            // the failure.
            if (statusCode.isRetryable)
                url.clearCached()

            logNetworkError(e)

            null to statusCode
        } catch (t: Throwable) {
            Dorderio.appScope.launch {
                connection.disconnect()
            }

            logWarning(t)
            null to null
        }
    } else {
        null to null
    }

    // pingUrlConnection returns a premature status only when it returned no connection, so this
    // fallback matters only in that case.
    val statusCode = sc ?: prematureStatusCode

    // With keepConnectionOpen the caller owns the connection and must disconnect it.
    if (!keepConnectionOpen)
        Dorderio.appScope.launch {
            connection?.disconnect()
        }

    // A null status also counts as a failure here and is logged.
    if (statusCode != HttpURLConnection.HTTP_OK)
    logInfo("$action failed for ${url.hideUrl()}: $statusCode")

    (if (keepConnectionOpen) c else null) to statusCode
}

/**
 * Launches the polling cycle in the caller's lifecycleScope. Completion is skipped when the cycle
 * returns null, which happens when keepPinging answered false.
 */
fun <T> pingForLinkThatIsGenerating(
    url: String,
    caller: T,
    timeoutSeconds: Int = 45,
    keepPinging: (suspend T.(String) -> Boolean)? = null,
    completion: suspend T.(Boolean) -> Unit
) {
    caller.lifecycleScope.launchInScope {
        val success = caller.pingForLinkThatIsGenerating(url, timeoutSeconds, keepPinging)

        if (success != null)
            completion(caller, success)
    }
}

/**
 * Pings [url] while it is generated and [condition] holds for [caller], then tells [caller] whether
 * it came; a missing url never comes.
 */
fun <T> pingForLinkWithResult(url: String?, caller: T, condition: T.() -> Boolean, completion: T.(Boolean) -> Unit) {
    if (url == null)
        return caller.completion(false)
    pingForLinkThatIsGenerating(url, caller, keepPinging = { condition() }) { success -> completion(success) }
}

/**
 * Starts the polling cycle at iteration 1 with 2.5 seconds between pings. It returns true on the
 * first 200, false once the iterations are used up (45 seconds gives 18 pings), and null when
 * keepPinging stops it.
 */
suspend fun <T> T.pingForLinkThatIsGenerating(
    url: String,
    timeoutSeconds: Int = 45,
    keepPinging: (suspend T.(String) -> Boolean)? = null
): Boolean? {
    logInfo("pingForLinkThatIsGenerating ${url.hideUrl()} START")
    val startTime = System.currentTimeMillis()
    val iterationWaitTime = 2.5f

    return runPingingCycleFor(
            url,
            1,
            iterationWaitTime,
            startTime,
            timeoutSeconds,
            keepPinging
    ).also { success ->
        if (success != null)
            logInfo("pingForLinkThatIsGenerating ${url.hideUrl()} ${if (success) "SUCCESS" else "FAILED"}")
    }
}

/**
 * Runs up to four polling cycles lasting timeoutSeconds, timeoutSeconds, then twice that, then
 * twice that again (45, 45, 90 and 90 seconds by default). After a failed cycle with no recorded
 * status, it completes with (false, false). With a recorded status it shows a stronger
 * onConnectionTrouble message and retries. Completion's second flag tells whether to proceed. A
 * null cycle result ends the whole sequence without calling completion.
 */
fun <T : Context> pingForLinkThatIsGenerating(
        url: String,
        caller: T,
        timeoutSeconds: Int = 45,
        keepPinging: suspend T.(String) -> Boolean,
        onConnectionTrouble: suspend T.(Int) -> Unit,
        completion: suspend T.(Boolean, Boolean) -> Unit
) {
    caller.contextScope.launchInScope {
        val liveAttempt = caller.pingForLinkThatIsGenerating(
                url,
                timeoutSeconds,
                keepPinging
        ) ?: return@launchInScope
        // This is the status pingUrl last recorded for this url, if any.
        val liveAttemptStatus = PingStatusCache.statusByUrl[url]

        if (liveAttempt) {
            completion(caller, true, true)
        } else if (liveAttemptStatus == null) {
            completion(caller, false, false)
        } else {
            // A 403 is only logged as an error; the retry below happens for any recorded status.
            val is403 = liveAttemptStatus == HttpURLConnection.HTTP_FORBIDDEN

            if (is403)
                logError(Exception("S3 download ping still returned 403 after $timeoutSeconds seconds"))

            onConnectionTrouble(caller, R.string.our_servers_are_busy_etc)

            val secondAttempt = caller.pingForLinkThatIsGenerating(
                    url,
                    timeoutSeconds,
                    keepPinging
            ) ?: return@launchInScope

            if (secondAttempt) {
                completion(caller, true, true)
            } else if (!PingStatusCache.statusByUrl.containsKey(url)) {
                completion(caller, false, false)
            } else {
                onConnectionTrouble(caller, R.string.our_servers_are_very_busy_etc)

                val thirdAttempt = caller.pingForLinkThatIsGenerating(
                        url,
                        timeoutSeconds * 2,
                        keepPinging
                ) ?: return@launchInScope

                if (thirdAttempt) {
                    completion(caller, true, true)
                } else if (!PingStatusCache.statusByUrl.containsKey(url)) {
                    completion(caller, false, false)
                } else {
                    onConnectionTrouble(caller, R.string.our_servers_are_extremely_busy_etc)

                    val fourthAttempt = caller.pingForLinkThatIsGenerating(
                            url,
                            timeoutSeconds * 2,
                            keepPinging
                    ) ?: return@launchInScope
                    val fourthAttemptStatus = PingStatusCache.statusByUrl[url]

                    val reportableFailure = fourthAttemptStatus == HttpURLConnection.HTTP_FORBIDDEN
                    if (reportableFailure) {
                        val exception = Exception("MAJOR SERVER PROBLEM: S3 download ping still returned 403 after ${timeoutSeconds / 10} minutes for $url")
                        logError(exception)
                    }

                    // Proceed is false only when the fourth cycle failed and no status is recorded
                    // for url. A failure that does have a status still proceeds.
                    val proceed = !(!fourthAttempt && fourthAttemptStatus == null)
                    completion(caller, fourthAttempt, proceed)
                }
            }
        }
    }
}

/**
 * Each call first asks keepPinging, then checks the iteration limit, then pings once. On failure
 * it waits waitPerIteration seconds and recurses with iteration + 1. Elapsed time is only logged
 * and does not limit the cycle, so each ping's own duration adds to the total.
 */
private suspend fun <T> T.runPingingCycleFor(
    url: String,
    iteration: Int,
    waitPerIteration: Float,
    startTime: Long,
    timeoutSeconds: Int = 45,
    keepPinging: (suspend T.(String) -> Boolean)? = null
): Boolean? = withContext(ioDispatcher) {
    // This is a float limit: 45 / 2.5 = 18, so iterations 1 to 18 ping and iteration 19 returns
    // false. With timeoutSeconds 1, max(1, 0.4) = 1, so the cycle still pings once.
    val allowedIterations = Math.max(1f, timeoutSeconds / waitPerIteration)
    val timePassedInSeconds = (System.currentTimeMillis() - startTime).toInt() / 1000

    logVerbose("Ping static check cycle: $iteration, allowedIters: $allowedIterations, url: $url seconds passed: $timePassedInSeconds")

    // Only an explicit false cancels the cycle; a null keepPinging never does.
    val cancel = keepPinging?.invoke(this@runPingingCycleFor, url) == false
    when {
        cancel -> {
            logVerbose("Ping cycle cancelled")
            return@withContext null
        }
        iteration > allowedIterations ->
            return@withContext false
        pingUrl(url) ->
            return@withContext true

        else -> {
            delay((waitPerIteration * 1000).toLong())
            this@runPingingCycleFor.runPingingCycleFor(url, iteration + 1, waitPerIteration, startTime, timeoutSeconds, keepPinging)
        }
    }
}

/**
 * Returns true only for status 200. It records the status for url in PingStatusCache and removes
 * the entry when reading the response fails. No connect timeout is passed to pingUrlConnection
 * here.
 */
suspend fun pingUrl(url: String): Boolean {
    val connection = pingUrlConnection(url).first ?: return false

    val statusCode = withContext(ioDispatcher) {
        try {
            connection.responseCode.also {
                PingStatusCache.statusByUrl[url] = it
                // The 400..500 range is inclusive and 503 is added to it. The S3 request ids are
                // logged only when the x-amz-request-id header is present.
                if (it in 400..500 || it == HttpURLConnection.HTTP_UNAVAILABLE) {
                    val requestId = connection.headerFields["x-amz-request-id"]
                    val id2 = connection.headerFields["x-amz-id-2"]
                    if (requestId != null)
                        logInfo("S3 ping $it, x-amz-request-id=$requestId, x-amz-id-2=$id2")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            if (statusCodeOf(e).isRetryable)
                url.clearCached()
            logNetworkError(e)
            PingStatusCache.statusByUrl.remove(url)
            null
        } catch (t: Throwable) {
            logWarning(t)
            PingStatusCache.statusByUrl.remove(url)
            null
        } finally {
            // Disconnect goes through appScope so it still runs when this coroutine is cancelled.
            Dorderio.appScope.launch {
                connection.disconnect()
            }
        }
    }

    return statusCode == HttpURLConnection.HTTP_OK
}

// Returns the opened connection, or the error status code when opening it failed
suspend fun pingUrlConnection(url: String, timeout: Long? = null): Pair<HttpURLConnection?, Int?> = withContext(ioDispatcher) {
    var connection: HttpURLConnection? = null

    try {
        // Replaces the global S3 host with the host stored in prefs, or the default regional one.
        // For example, bucket.s3.amazonaws.com/a.jpg becomes
        // bucket.s3.us-east-1.amazonaws.com/a.jpg.
        val resolver = defaultPrefs().getString("prefsKeyS3PingResolver", "s3.us-east-1.amazonaws.com")!!
        val modifiedUrl = url.replace("s3.amazonaws.com", resolver)

        // openConnection does not connect yet; network errors on the request itself surface later,
        // when a caller reads responseCode.
        connection = URL(modifiedUrl).openConnection() as HttpURLConnection

        // Only request headers unless the file name carries query parameters
        val fileExtensionWithQuery = url.substringAfterLast('/')
        // For example, cover.jpg?sig=1 stays GET, while cover.jpg or cover.jpg?x gets HEAD.
        if (!fileExtensionWithQuery.contains('?') || !fileExtensionWithQuery.substringAfterLast('?').contains('='))
            connection!!.requestMethod = "HEAD"

        if (timeout != null)
            // Only the connect timeout is set; the read timeout keeps the connection's default.
            connection!!.connectTimeout = timeout.toInt()

        connection to null
    } catch (e: CancellationException) {
        launch {
            connection?.disconnect()
        }
        throw e
    } catch (e: IOException) {
        launch {
            connection?.disconnect()
        }
        // The status code is taken from the exception so that callers can still tell error kinds
        // apart when opening fails.
        val statusCode = statusCodeOf(e)
        if (statusCode.isRetryable)
            url.clearCached()
        logNetworkError(e)
        null to statusCode
    } catch (t: Throwable) {
        launch {
            connection?.disconnect()
        }
        logWarning(t)
        null to null
    }
}

/** Pings [uri] in the scope of [holder]'s screen and runs [successCode] when it answers 200, else [errorCode]. */
fun pingImageUri(uri: String, holder: com.dorderio.core.base.recycler.RecyclerViewHolder<*>, successCode: () -> Unit, errorCode: () -> Unit) {
    // Returns without pinging when the holder's recycler has no fragment, so neither callback
    // runs.
    val fragment = holder.recycler?.fragment ?: return
    fragment.lifecycle.coroutineScope.launch {
        if (pingUrl(uri)) successCode() else errorCode()
    }
}

/**
 * Pings [url] up to [attempts] times in the scope of [holder]'s screen, handing each answer's status code (0
 * without one) to [onStatus]; pinging goes on while [onStatus] returns true.
 */
fun pingUrlForHolder(url: String, holder: com.dorderio.core.base.recycler.RecyclerViewHolder<*>, attempts: Int, onStatus: (String, Int) -> Boolean) {
    val fragment = holder.recycler?.fragment ?: return
    fragment.lifecycle.coroutineScope.launch {
        repeat(attempts) {
            pingUrl(url)
            // A 0 is passed when pingUrl left no status for url.
            if (!onStatus(url, PingStatusCache.statusByUrl[url] ?: 0)) return@launch
        }
    }
}

/**
 * The status that [url] answers with, and with [keepConnectionOpen] the open connection, as
 * [pingForExistingLink] reads them; [attempt] counts the tries before this one.
 */
suspend fun pingForExportStatus(url: String, attempt: Int, action: String, keepConnectionOpen: Boolean): Pair<Int?, HttpURLConnection?> =
    pingForExistingLink(url, action = if (attempt > 0) "$action (try ${attempt + 1})" else action, keepConnectionOpen = keepConnectionOpen)
        .let { (connection, status) -> status to connection }

/** Pings [url] until it answers while [relaxed] allows (see [pingForLinkThatIsGenerating]), then runs [completion]. */
fun <T> pingForLink(url: String, caller: T, relaxed: (suspend T.(String) -> Boolean)? = null, completion: suspend T.(Boolean) -> Unit) =
    pingForLinkThatIsGenerating(url, caller, keepPinging = relaxed, completion = completion)

/** Pings [url] in [scope] until it answers or gives up (see [pingForLinkThatIsGenerating]), then runs [completion] with whether it answered. */
fun <T> pingUntilLinkIsReady(url: String, caller: T, scope: kotlinx.coroutines.CoroutineScope, completion: suspend T.(Boolean) -> Unit) =
    scope.launch { completion(caller, caller.pingForLinkThatIsGenerating(url) ?: false) }
