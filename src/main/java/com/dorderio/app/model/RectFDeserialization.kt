package com.dorderio.app.model

import android.graphics.RectF
import android.util.Log

import com.dorderio.core.util.logException
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.concurrent.CancellationException

/**
 * Handles both directions, so one registration covers writing and reading RectF.
 */
object RectFDeserialization : JsonSerializer<RectF>, JsonDeserializer<RectF> {

    fun registerAdapter(gsonBuilder: GsonBuilder): GsonBuilder =
        gsonBuilder.registerTypeAdapter(RectF::class.java, this)

    /**
     * A null rect is written as JSON null, which deserialize maps back to null.
     */
    override fun serialize(src: RectF?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return if (src != null)
            JsonObject().apply {
                addProperty("left", src.left)
                addProperty("top", src.top)
                addProperty("right", src.right)
                addProperty("bottom", src.bottom)
            }
        else
            JsonNull.INSTANCE
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RectF? {
        return if (json == null || json.isJsonNull)
            null
        else {
            try {
                json.asJsonObject?.run {
                    RectF(
                        getAsJsonPrimitive("left").asFloat,
                        getAsJsonPrimitive("top").asFloat,
                        getAsJsonPrimitive("right").asFloat,
                        getAsJsonPrimitive("bottom").asFloat
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation must propagate instead of being logged and turned into null.
                throw e
            } catch (e: Throwable) {
                // A missing key or non-object input throws; it is logged and yields null instead
                // of failing the whole parse.
                logException(Log.WARN, e)
                null
            }
        }
    }
}
