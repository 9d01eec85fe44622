/*
 * Builds an OkHttp Ktor engine, applying multiplatformHttpClientModifier to the OkHttpClient
 * builder.
 */
package unnamed

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.OkHttpClient

/**
 * Must be assigned before getClient runs, or reading it throws.
 */
lateinit var multiplatformHttpClientModifier: OkHttpClient.Builder.() -> Unit

fun getClient(): HttpClientEngine =
    OkHttp.create {
        config(multiplatformHttpClientModifier)
    }
