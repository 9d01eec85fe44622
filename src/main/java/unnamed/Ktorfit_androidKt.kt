package unnamed

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.OkHttpClient

/**
 * Must be assigned before getClient runs; reading it unset throws.
 */
actual lateinit var multiplatformHttpClientModifier: OkHttpClient.Builder.() -> Unit

actual fun getClient(): HttpClientEngine =
    OkHttp.create {
        // Applies the shared builder tweaks to every client this engine creates.
        config(multiplatformHttpClientModifier)
    }
