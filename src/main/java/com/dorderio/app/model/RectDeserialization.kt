/*
 * Converts android.graphics.Rect to and from a JSON object with integer left, top, right and
 * bottom fields, and registers both directions for Rect on a GsonBuilder in one call.
 */
package com.dorderio.app.model

import android.graphics.Rect
import com.dorderio.core.util.catchAll
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * [Gson] serializer and deserializer for [Rect].
 */
object RectDeserialization : JsonSerializer<Rect>, JsonDeserializer<Rect> {

    /**
     * Returns the given builder so the call can be chained.
     */
    fun registerAdapter(gsonBuilder: GsonBuilder): GsonBuilder {
        return gsonBuilder.registerTypeAdapter(Rect::class.java, RectDeserialization)
    }

    /**
     * JSON null yields null, and {"left":0,"top":0,"right":10,"bottom":5} yields Rect(0, 0, 10,
     * 5); a missing field or non-object element throws inside catchAll.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Rect? =
        json.takeUnless { it?.isJsonNull == true }?.catchAll {
            it.asJsonObject?.run {
                Rect(
                    getAsJsonPrimitive("left").asInt,
                    getAsJsonPrimitive("top").asInt,
                    getAsJsonPrimitive("right").asInt,
                    getAsJsonPrimitive("bottom").asInt
                )
            }
        }

    override fun serialize(src: Rect?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null Rect becomes JSON null.
        if (src == null) return JsonNull.INSTANCE

        val json = JsonObject()

        json.addProperty("left", src.left)
        json.addProperty("top", src.top)
        json.addProperty("right", src.right)
        json.addProperty("bottom", src.bottom)

        return json
    }
}
