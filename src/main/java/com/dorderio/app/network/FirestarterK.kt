/*
 * Wraps a single HTTP request so callers can fire it with named options and get the answer back on
 * the main thread. The constructor resolves aliases for the path, body, host and completion
 * callback, picks the method, and launches a coroutine that runs the request through
 * Dorderio.repository. If the callback throws a parsing-type exception, the callback runs a second
 * time with an error-only response. The companion owns the shared OkHttpClient and lets session
 * start evict its idle pooled connections.
 */
package com.dorderio.app.network

import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.defaultHttpClient
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.core.util.L
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.withDispatcher
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

@Deprecated(
    "In process of migrating to kotlin coroutines",
    ReplaceWith("Dorderio.repository.execute<T>() (or a specific one e.g. repository.fetchConfig())")
)
class FirestarterK<T> {

    companion object {
        /**
         * Built once, when the companion is first used. Only the companion can replace it.
         */
        var httpClient = buildHttpClient()
            private set

        /** Connections kept while the app was in the background may be stale: a new session starts without them. */
        fun onSessionStart() = closeIdleConnections()

        fun closeIdleConnections() {
            // Runs detached in the process lifecycle scope on the IO dispatcher, so callers on the
            // main thread neither block nor wait for eviction to finish.
            ProcessLifecycleOwner.get().lifecycleScope.launch(ioDispatcher) {
                closeIdleConnectionsSuspending()
            }
        }

        /**
         * Suspending form for callers that must know eviction is done before their next request.
         */
        suspend fun closeIdleConnectionsSuspending(): Unit? = withDispatcher(ioDispatcher) {
            // Only idle connections are closed. Connections serving a call in flight stay open.
            httpClient.connectionPool.evictAll()
        }

        private fun buildHttpClient(): OkHttpClient {
            // newBuilder shares the default client's connection pool, so evicting from httpClient
            // also clears the default client's idle connections.
            val builder: OkHttpClient.Builder = defaultHttpClient.newBuilder().also { b ->
                val timeout = 35L

                with(b) {
                    connectTimeout(timeout, TimeUnit.SECONDS)
                    readTimeout(timeout, TimeUnit.SECONDS)
                    writeTimeout(timeout, TimeUnit.SECONDS)
                    // Each connect, read or write phase may take up to 35 s, but the whole call,
                    // retries and redirects included, is capped at one minute.
                    callTimeout(1, TimeUnit.MINUTES)
                    hostnameVerifier(KeyingInterceptor)
                }
            }

            return builder.build()
        }
    }

    /**
     * [path] and [url] are other names of [endpoint], [body] of [params], [host] and [baseUrl] of
     * [env]; [callback] and [handler] of [completion]. A [silent] call is neither tracked nor logged
     * when it fails; a [shortTimeout] call gives up after [SHORT_TIMEOUT_SECONDS]. An [isExternal]
     * call goes to a foreign host without the user's credentials. An [isRaw] call hands the answer on
     * as text, unparsed. A non-empty [format] is the file extension asked of the endpoint.
     */
    constructor(
        scope: CoroutineScope? = Dorderio.scope,
        endpoint: String = "",
        params: RequestBody? = null,
        env: String = AppConfig.environment,
        doNotAppendCredentials: Boolean = isOfflineMode(),
        method: MethodType? = null,
        parseErrorResponse: Boolean = false,
        ignore403: Boolean = false,
        doubleTimeouts: Boolean = false,
        grabRedirectUrl: Boolean = false,
        cookies: (Request.Builder.() -> Unit)? = null,
        path: String? = null,
        url: String? = null,
        body: RequestBody? = null,
        host: String? = null,
        baseUrl: String? = null,
        silent: Boolean = false,
        shortTimeout: Boolean = false,
        format: String? = null,
        isRaw: Boolean = false,
        isExternal: Boolean = false,
        callback: (suspend (ApiResponse<T>) -> Unit)? = null,
        handler: (suspend (ApiResponse<T>) -> Unit)? = null,
        completion: (suspend (ApiResponse<T>) -> Unit)? = null
    ) {
        val requestBody = body ?: params
        // The first non-null of path, url and endpoint is used, and a non-empty format becomes a
        // suffix. For example, path "orders" with format "json" gives "orders.json", while format
        // "" leaves "orders".
        val target = (path ?: url ?: endpoint) + (format?.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: "")
        // External calls get an empty base. Otherwise host wins over baseUrl, and baseUrl wins
        // over env.
        val base = if (isExternal) "" else host ?: baseUrl ?: env
        // An explicit method wins. Otherwise a request with no body is sent as GET and one with a
        // body as POST.
        val type = method ?: if (requestBody == null) MethodType.GET else MethodType.POST
        // The short-timeout header is set before the caller's cookies lambda runs inside the same
        // builder block.
        val headers: (Request.Builder.() -> Unit)? = if (!shortTimeout) cookies else {
            { header(SHORT_TIMEOUT_HEADER, "1"); cookies?.invoke(this) }
        }
        // Precedence is completion, then callback, then handler. With none given, the result is
        // dropped by a no-op.
        val done = completion ?: callback ?: handler ?: {}

        // Without a scope of the caller's the request runs in the app's.
        (scope ?: Dorderio.scope).launch(ioDispatcher) {
            if (!silent) Analytics.track("$base$target $type", "#26A69A")

            // Credentials are left off whenever the call is external, whatever
            // doNotAppendCredentials says.
            val response = Dorderio.repository
                .execute<T>(target, requestBody, base, doNotAppendCredentials || isExternal, type, parseErrorResponse, ignore403, doubleTimeouts, grabRedirectUrl, headers)
            @Suppress("UNCHECKED_CAST")
            val result: ApiResponse<T> = if (isRaw && response.data != null && response.data !is String)
                ApiResponse(response.data.toString() as T?, response.status) else response as ApiResponse<T>
            val completion = done
            val endpoint = target
            val method = type

            try {
                // The callback runs on the main dispatcher, so it may touch UI.
                withContext(mainDispatcher) { completion(result) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Building the response text can itself throw, so a fixed fallback string keeps
                // the error id buildable.
                val resultString = try {
                    result.responseString
                } catch (t: Throwable) {
                    if (t is CancellationException) throw t
                    L.log(Log.ERROR, t)
                    "Invalid result"
                }
                val id = "$endpoint $method: $resultString"
                if (!silent) L.ex(Exception(id, e))

                // Only these exception types get a second callback with null data and the original
                // error. Any other exception propagates to the launching scope.
                when (e) {
                    is ClassCastException, is NullPointerException, is JsonSyntaxException, is JSONException, is JSONRuntimeException -> {
                        // Parsing failures are reported to the caller as an error-only response
                        try {
                            withContext(mainDispatcher) { completion(ApiResponse(null, result.error)) }
                        } catch (e2: CancellationException) {
                            throw e2
                        } catch (e2: Throwable) {
                            L.ex(Exception(id, e2))
                            // If the error-only callback also fails, that failure propagates out
                            // of the coroutine.
                            throw e2
                        }
                    }
                    else -> throw e // Unknown
                }
            }
        }
    }
}
