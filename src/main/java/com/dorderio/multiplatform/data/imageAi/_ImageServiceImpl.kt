/*
 * Issues POST calls that ask the server for AI images for one company, either general images or
 * logos, with the request object as the body. Each method builds a request lambda that sets the
 * method, URL and body. It pairs that lambda with type data for Response<String> and hands both to
 * the shared _converter's suspendRequest, which runs the call and returns its result.
 */
package com.dorderio.multiplatform.data.imageAi

import de.jensklingenberg.ktorfit.Response
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.KtorfitInterface
import de.jensklingenberg.ktorfit.internal.TypeData
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo
import logo.generation.model.ImageGenerationRequest
import logo.generation.model.LogoGenerationRequest

internal class _ImageServiceImpl : ImageService, KtorfitInterface {
  /**
   * Must be assigned before either method runs; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  override lateinit var _converter: KtorfitConverterHelper

  override suspend fun generateImage(
    baseUrl: String,
    companyId: Long,
    imageGenerationRequest: ImageGenerationRequest,
  ): Response<String> {
    val request: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("POST")
      this.url {
        // The converter's base URL is prefixed to the encoded baseUrl argument
        takeFrom(_converter.baseUrl + baseUrl.encodeURLPath() +
            "/brand/companies/${companyId.toString().encodeURLPath()}/ai")
      }
      setBody(imageGenerationRequest)
    }
    val _typeData = TypeData.createTypeData("de.jensklingenberg.ktorfit.Response<kotlin.String>",
        typeInfo<Response<String>>())
    // The !! turns a null result from suspendRequest into a NullPointerException instead of
    // returning null.
    val _result_ = _converter.suspendRequest<Response<String>, String>(_typeData, request)!!
    return _result_
  }

  override suspend fun generateLogo(
    baseUrl: String,
    companyId: Long,
    logoGenerationRequest: LogoGenerationRequest,
  ): Response<String> {
    val request: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("POST")
      this.url {
        // Example: baseUrl "v1" and companyId 7 give the converter's base URL followed by
        // "v1/brand/companies/7/ai/logo".
        takeFrom(_converter.baseUrl + baseUrl.encodeURLPath() +
            "/brand/companies/${companyId.toString().encodeURLPath()}/ai/logo")
      }
      setBody(logoGenerationRequest)
    }
    val _typeData = TypeData.createTypeData("de.jensklingenberg.ktorfit.Response<kotlin.String>",
        typeInfo<Response<String>>())
    val _result_ = _converter.suspendRequest<Response<String>, String>(_typeData, request)!!
    return _result_
  }
}
