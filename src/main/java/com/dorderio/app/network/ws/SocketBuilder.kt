/*
 * Builds OkHttp websocket connections for one URL. forUrl fixes the request, pingInterval
 * configures a client builder that carries Sentry tracing, and createWebSocket pairs the lazily
 * built client with that request in a SocketConnection. dispose evicts the client's pooled
 * connections in the background.
 */
package com.dorderio.app.network.ws

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.util.launchJob
import com.dorderio.core.util.workDispatcher
import io.sentry.okhttp.SentryOkHttpEventListener
import io.sentry.okhttp.SentryOkHttpInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class SocketBuilder private constructor(
    val request: Request.Builder
) {
    companion object {
        fun forUrl(
            url: String
        ): SocketBuilder = SocketBuilder(Request.Builder().url(url))
    }

    private val httpClientBuilder = OkHttpClient.Builder()
        .addInterceptor(SentryOkHttpInterceptor())
        .eventListener(SentryOkHttpEventListener())

    /**
     * Built on first use by createWebSocket or dispose. Later pingInterval calls change only the
     * builder, so they must come before either.
     */
    private val httpClient: OkHttpClient by lazy { httpClientBuilder.build() }

    fun createWebSocket(): SocketConnection = SocketConnection(httpClient, request.build())

    fun dispose() {
        // Launched on the process-wide scope so the pool is released independently of any screen
        ProcessLifecycleOwner.get().lifecycleScope.launchJob(workDispatcher(), {
            httpClient.connectionPool.evictAll()
        })
    }

    fun pingInterval(interval: Long, unit: TimeUnit): SocketBuilder {
        httpClientBuilder.pingInterval(interval, unit)
        return this
    }
}
