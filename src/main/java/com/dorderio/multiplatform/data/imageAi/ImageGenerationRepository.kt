package com.dorderio.multiplatform.data.imageAi

import com.dorderio.multiplatform.data.core.account.interceptor.TokenExpiredHandler
import logo.generation.model.LogoGenerationRequest
import result.ApiResult

/**
 * Holds no state; every request goes through the token handler to the remote data source.
 */
class ImageGenerationRepository(
    private val remoteDataSource: ImageGenerationRemoteDataSource,
    private val tokenExpiredHandler: TokenExpiredHandler
) {
    /**
     * Requests an AI-generated image for the given company. The call is routed
     * through [tokenExpiredHandler] for the company's AI endpoint.
     */
    suspend fun generateImage(
        baseUrl: String,
        companyId: Long,
        prompt: String,
        artStyleId: String?,
        size: String?,
    ): ApiResult<String> {
        // The path given to the handler embeds the same companyId sent below; change both together
        // if the AI endpoint moves.
        return tokenExpiredHandler.withTokenRefresh("brand/companies/$companyId/ai", "POST") {
            remoteDataSource.generateImage(baseUrl, companyId, prompt, artStyleId, size)
        }
    }

    /** Requests AI-generated logos for the company, routed the same way. */
    suspend fun generateLogo(baseUrl: String, companyId: Long, request: LogoGenerationRequest): ApiResult<String> =
        tokenExpiredHandler.withTokenRefresh("brand/companies/$companyId/ai/logo", "POST") {
            remoteDataSource.generateLogo(baseUrl, companyId, request)
        }
}
