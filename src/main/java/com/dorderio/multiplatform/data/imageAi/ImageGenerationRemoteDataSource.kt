/*
 * The two public calls take the same path: the service call runs inside runCatchingLogged, and the
 * Result it returns is folded. A thrown failure becomes an error with code 0 and the exception's
 * message. A response goes through toImageResult, which checks the HTTP status first and then
 * reads the body's JSON.
 */
package com.dorderio.multiplatform.data.imageAi

import com.dorderio.multiplatform.data.core.service.ErrorResponse
import com.dorderio.multiplatform.data.core.util.WARN
import com.dorderio.multiplatform.data.core.util.runCatchingLogged
import de.jensklingenberg.ktorfit.Response
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import logo.generation.model.ImageGenerationRequest
import logo.generation.model.LogoGenerationRequest
import result.ApiResult

/**
 * Sends the AI request and answers with the generated image's address ("url" of the answer), or the
 * error the backend gave (its "message"); a failed connection is an error with code 0.
 */
class ImageGenerationRemoteDataSource(private val imageService: ImageService) {

    /**
     * ignoreUnknownKeys lets an ErrorResponse decode from error bodies that carry fields it does
     * not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun generateImage(baseUrl: String, companyId: Long, prompt: String, artStyleId: String?, size: String?): ApiResult<String> =
        runCatchingLogged(WARN) { imageService.generateImage(baseUrl, companyId, ImageGenerationRequest(prompt, artStyleId, size)) }
            .fold({ it.toImageResult() }, { ApiResult.Error(0, it.message) })

    suspend fun generateLogo(baseUrl: String, companyId: Long, request: LogoGenerationRequest): ApiResult<String> =
        runCatchingLogged(WARN) { imageService.generateLogo(baseUrl, companyId, request) }
            .fold({ it.toImageResult() }, { ApiResult.Error(0, it.message) })

    private fun Response<String>.toImageResult(): ApiResult<String> {
        if (!isSuccessful)
            // If the error body cannot be decoded, the message is null and the HTTP code is kept;
            // a 500 with a plain-text body gives Error(500, null).
            return ApiResult.Error(code, runCatching { json.decodeFromString<ErrorResponse>(errorBody().toString()).message }.getOrNull())
        // A missing body, a non-object body, a missing "url" key or a non-primitive value each
        // throws inside runCatching and gives null; {"url":"a.png"} gives "a.png".
        val url = runCatching { json.parseToJsonElement(body()!!).jsonObject["url"]!!.jsonPrimitive.content }.getOrNull()
        // A successful status without a readable url is still an error: its HTTP code, such as
        // 200, with the raw body as the message.
        return if (url != null) ApiResult.Success(url) else ApiResult.Error(code, body())
    }
}
