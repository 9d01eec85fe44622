/*
 * Ktorfit declarations of the two AI endpoints. Both POST a JSON request to a path built from the
 * given baseUrl and companyId, and both return the raw Response so the caller checks the status
 * and parses the body itself.
 */
package com.dorderio.multiplatform.data.imageAi

import de.jensklingenberg.ktorfit.Response
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path
import logo.generation.model.ImageGenerationRequest
import logo.generation.model.LogoGenerationRequest

/**
 * The backend's AI calls, implemented by _ImageServiceImpl. The answer's body is the JSON text the
 * backend sends.
 */
interface ImageService {
    @POST("{baseUrl}/brand/companies/{companyId}/ai")
    suspend fun generateImage(
        @Path("baseUrl") baseUrl: String,
        @Path("companyId") companyId: Long,
        @Body imageGenerationRequest: ImageGenerationRequest,
    ): Response<String>

    /**
     * Same path as generateImage with "/logo" appended, taking the logo request model.
     */
    @POST("{baseUrl}/brand/companies/{companyId}/ai/logo")
    suspend fun generateLogo(
        @Path("baseUrl") baseUrl: String,
        @Path("companyId") companyId: Long,
        @Body logoGenerationRequest: LogoGenerationRequest,
    ): Response<String>
}
