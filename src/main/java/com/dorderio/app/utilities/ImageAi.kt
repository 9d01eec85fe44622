package com.dorderio.app.utilities

import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.HttpClientConfigurer
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.multiplatform.data.core.account.interceptor.TokenExpiredHandler
import com.dorderio.multiplatform.data.imageAi.ImageGenerationRemoteDataSource
import com.dorderio.multiplatform.data.imageAi.ImageGenerationRepository
import com.dorderio.multiplatform.data.imageAi.createImageService
import de.jensklingenberg.ktorfit.Ktorfit
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import okhttp3.Cache
import unnamed.getClient
import unnamed.multiplatformHttpClientModifier
import java.io.File

/**
 * The shared screens' AI calls, sent with the app's session cookies and settings like its other
 * calls; an expired session is refreshed once and the call repeated.
 */
val imageGenerationRepository: ImageGenerationRepository by lazy {
    val configurer = HttpClientConfigurer(lazy { Cache(File(Dorderio.app.cacheDir, "multiplatform"), 10L shl 20) })
    multiplatformHttpClientModifier = { configurer.configureClient(this) }
    val ktorfit = Ktorfit.Builder().httpClient(HttpClient(getClient()) {
        install(ContentNegotiation) { json() }
        defaultRequest { contentType(ContentType.Application.Json) }
    }).build()
    ImageGenerationRepository(
        ImageGenerationRemoteDataSource(ktorfit.createImageService()),
        TokenExpiredHandler { reason -> Dorderio.repository.refreshSession(reason) is UserDetailsResponse.Success }
    )
}

/** The backend address the AI calls go to, without its last slash. */
fun imageAiBaseUrl(): String = AppConfig.apiBaseUrl.trimEnd('/')
