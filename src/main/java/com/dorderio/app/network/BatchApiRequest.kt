/*
 * Sends a list of API calls and returns one ApiResponse per call plus an overall response. An
 * empty list sends nothing, and a single call goes straight through execute. Two or more calls are
 * described as a JSON array and posted to the batch endpoint as one request. BatchResponseHandler
 * then turns each entry of the batch reply into a per-call response, using an index counter shared
 * with this function to pair entries with calls in order.
 */
package com.dorderio.app.network

import com.dorderio.app.AppConfig
import com.dorderio.app.utilities.APP_FLAVOR
import com.dorderio.app.utilities.getAppId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getUserAgent
import com.dorderio.app.utilities.getUserHash
import com.dorderio.app.utilities.getUserLocaleOrDefault
import com.dorderio.app.utilities.jsonArrayRequestBody
import com.dorderio.app.utilities.jsonObjectRequestBody
import com.dorderio.app.utilities.mapObjectsTo
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.core.util.JSON_CONTENT_TYPE
import com.dorderio.core.util.textRequestBody
import com.dorderio.core.util.toLocaleCode
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import okhttp3.Credentials
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each triple holds a path relative to the base URL, the HTTP method and an optional body. The
 * second result carries the batch's own status and raw array.
 */
internal suspend fun <T> ApiImpl.batchApiRequest(
  scope: CoroutineScope,
  calls: List<Triple<String, MethodType, *>>,
  doNotAppendCredentials: Boolean,
  parseErrorResponse: Boolean,
  ignore403: Boolean
): Pair<List<ApiResponse<T?>>, ApiResponse<JSONArray?>> {
  // With no calls nothing is sent, and 207 is reported as the overall status.
  if (calls.isEmpty())
    return Pair(emptyList(), ApiResponse(null, 207))

  if (calls.size == 1) {
    val (s, type, content) = calls.last()

    val y: ApiResponse<T?> = execute(
      s, when (content) {
        // The body depends on the content's type: Unit or null sends no body, a JSON object or
        // array is sent as JSON, a RequestBody is sent as it is, and anything else is sent as its
        // text.
        Unit, null -> null
        is JSONObject -> jsonObjectRequestBody(content)
        is JSONArray -> jsonArrayRequestBody(content)
        is RequestBody -> content
        else -> textRequestBody(content.toString())
      }, AppConfig.apiBaseUrl, doNotAppendCredentials,
      type, parseErrorResponse, ignore403
    )

    // Report a multi-status unless the call was forbidden or failed on the server
    return Pair(listOf(y), ApiResponse(null, y.status.let { if (it != HttpURLConnection.HTTP_FORBIDDEN && it < 500) 207 else it }))
  }

  // Each call becomes a JSON description with its own id, absolute URL, method and headers,
  // because the batch endpoint makes the inner requests from these fields.
  val suffix = JSONArray().apply {
    val userToken = getCurrentUserToken()
    val userHash = getUserHash()
    // The cookie is built once from the current user's token, hash, locale and app id, then reused
    // for every entry.
    val cookieString = "mobile=android; user_token=$userToken; user_hash=$userHash; ver=5.2.1; locale=${getUserLocaleOrDefault().toLocaleCode()}; app_name=${getAppId()}" + APP_FLAVOR.let { if (it.isNotEmpty()) "; flavour=$it" else "" }
    val userAgent = getUserAgent()
    // This is Basic auth, with the user token as the name and the user hash as the password.
    val authenticationHeader = Credentials.basic(userToken, userHash)

    // The id is the call's position in the list, so the third call gets id 2.
    calls.forEachIndexed { index, (s, type, content) ->
      put(
        newJsonObject()
          .put("id", index)
          .put("url", "${AppConfig.apiBaseUrl}$s")
          .put("method", type.name)
          .put("headers", JSONObject().put("Cookie", cookieString).put("User-Agent", userAgent).put("Authorization", authenticationHeader).also { headers ->
            when (content) {
              is RequestBody -> headers.put("content-type", content.contentType())
              is JSONObject, is JSONArray -> headers.put("content-type", JSON_CONTENT_TYPE)
            }
          })
          .also { req ->
            if (content != null && content != Unit)
              // The body is sent as its string form, a request body as the text it writes. Null and Unit leave out the "body" key.
              req.put("body", if (content is RequestBody) Buffer().also { content.writeTo(it) }.readUtf8() else content.toString())
          }
      )
    }
  }

  // The batch itself is always a POST to business/batch, with the same credential and error flags
  // as the single-call path.
  val batchResp: ApiResponse<JSONArray?> = execute("business/batch", jsonArrayRequestBody(suffix),
    AppConfig.apiBaseUrl, doNotAppendCredentials,
    MethodType.POST, parseErrorResponse, ignore403)

  // Index of the call that the next batch response belongs to
  val i = Ref.IntRef()

  // If the batch reply has no array, each call gets null data and the batch's status, so the
  // result still holds one response per call.
  return (batchResp.data
    ?.mapObjectsTo(ArrayList<ApiResponse<T?>>(), BatchResponseHandler<T>(calls, i, parseErrorResponse, scope))
    ?: calls.map { ApiResponse<T?>(null, batchResp.status) }) to batchResp
}
