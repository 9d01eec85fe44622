/*
 * Turns each object of a batch reply into an ApiResponse, pairing it with the call at a counter
 * shared with the batch request, so objects must be handled in call order. A body that parses as a
 * JSON object or array is returned parsed, any other value keeps the raw string, and a body that
 * cannot be parsed is reported and yields null.
 */
package com.dorderio.app.network

import android.util.Log
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.reportException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal class BatchResponseHandler<T>(
  private val calls: List<Triple<String, MethodType, Any?>>,
  private val i: Ref.IntRef,
  private val parseErrorResponse: Boolean,
  private val scope: CoroutineScope
) : (JSONObject) -> ApiResponse<T?> {
  override fun invoke(joResponse: JSONObject): ApiResponse<T?> {
    val status = joResponse.getInt("status")
    val (s, type) = calls[i.element++]

    // An error status such as 404 gets null data unless parseErrorResponse is set.
    val data = if (parseErrorResponse || status in 200..299) {
      joResponse.optStringOrNull("body")?.let { body ->
        val contentResult = try {
          val json = JSONTokener(body).nextValue()
          Result.success(
            if (json is JSONObject || json is JSONArray) json
            else body
          )
        } catch (e: CancellationException) {
          throw e
        } catch (e: Throwable) {
          Result.failure(e)
        }

        contentResult.fold(
          onSuccess = { it },
          onFailure = {
            val contentString = try {
              formatContent(body)
            } catch (e: Throwable) {
              if (e is CancellationException) throw e
              logThrowable(Log.ERROR, e)
              "Invalid result"
            }

            reportException(Exception("$s $type: $contentString", it))

            null
          }
        )
      }
    } else
      null

    // The data may be a JSONObject, a JSONArray or a String, so T must fit it.
    @Suppress("UNCHECKED_CAST")
    return ApiResponse(data as T?, status)
  }
}
