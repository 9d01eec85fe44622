package com.dorderio.app.utilities

import io.sentry.okhttp.SentryOkHttpInterceptor
import okhttp3.OkHttpClient

/** The settings every app client starts from: its calls are traced for crash reports. */
fun defaultClientConfig(): OkHttpClient.Builder.() -> Unit = { addInterceptor(SentryOkHttpInterceptor()) }
