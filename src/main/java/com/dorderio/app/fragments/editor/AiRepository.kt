/*
 * Sends editor text to the AI autocomplete endpoint off the main thread and parses the JSON reply
 * into an AiTextResponse.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.network.model.ai.AiTextRequest
import com.dorderio.app.network.model.ai.AiTextResponse
import com.dorderio.core.util.ioDispatcher
import com.dorderio.app.utilities.jsonBody
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.withContext

class AiRepository(private val gson: Gson) {
    suspend fun sendAiRequest(request: String): AiTextResponse = withContext(ioDispatcher()) {
        val endpoint = "v2/ai/autocomplete-editor"
        with(Dorderio.repository().request(endpoint, jsonBody(gson.toJson(AiTextRequest(request))), AppConfig.baseUrl(), false, null, false, false, true)) {
            // A null result throws IOException naming endpoint and status, so callers must catch
            // it; otherwise the result's string form is parsed.
            val response = result?.let { gson.fromJson(it.toString(), AiTextResponse::class.java) } ?: throw IOException("$endpoint $status $result")
            // A parsed reply can still carry a connection error, which is flagged rather than
            // thrown.
            if (isConnectionError)
                response.connectionIssue = true
            response
        }
    }
}
