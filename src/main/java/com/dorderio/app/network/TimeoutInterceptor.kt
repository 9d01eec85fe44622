package com.dorderio.app.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.AsyncTimeout
import java.util.concurrent.TimeUnit

/** A request carrying this header gives up after [SHORT_TIMEOUT_SECONDS] (pings). */
const val SHORT_TIMEOUT_HEADER = "short_timeout"
const val SHORT_TIMEOUT_SECONDS = 10

class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // The factor arrives as a request header, which is stripped before the request is sent on
        val timeoutsFactor: Int = request.header("timeouts_factor")?.let {
            // A non-numeric value is still stripped, and the factor then falls back to 1.
            it.toIntOrNull().also {
                request = request
                    .newBuilder()
                    .removeHeader("timeouts_factor")
                    .build()
            }
        } ?: 1
        // Each phase gets 35 seconds per factor unit. For example, factor 2 gives 70 seconds each
        // for connect, read and write.
        val short = request.header(SHORT_TIMEOUT_HEADER) != null
        if (short) request = request.newBuilder().removeHeader(SHORT_TIMEOUT_HEADER).build()
        val finalTimeoutSeconds = if (short) SHORT_TIMEOUT_SECONDS else 35 * timeoutsFactor

        // The whole call is capped separately at one minute per factor unit. The call's timeout was
        // started before the interceptors ran, so it is stopped and started again with the cap.
        (chain.call().timeout() as AsyncTimeout).apply { exit(); timeout(timeoutsFactor.toLong(), TimeUnit.MINUTES); enter() }

        return chain
            .withConnectTimeout(finalTimeoutSeconds, TimeUnit.SECONDS)
            .withReadTimeout(finalTimeoutSeconds, TimeUnit.SECONDS)
            .withWriteTimeout(finalTimeoutSeconds, TimeUnit.SECONDS)
            .proceed(request)
    }
}
