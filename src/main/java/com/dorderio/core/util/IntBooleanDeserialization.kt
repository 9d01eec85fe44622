/*
 * Registering via registerAdapter makes Gson route values of the primitive boolean type through
 * deserialize, which yields null for a missing element.
 */
package com.dorderio.core.util

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

// Reads booleans written as "true"/"false" or as numbers, where a positive number means true
object IntBooleanDeserialization : JsonDeserializer<Boolean> {
    fun registerAdapter(gsonBuilder: GsonBuilder) = gsonBuilder.run {
        registerTypeAdapter(Boolean::class.javaPrimitiveType, this@IntBooleanDeserialization)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Boolean? =
        json?.let {
            takeOrNullIfThrows {
                val value = json.asString.trimmed()
                when {
                    // The prefix match ignores case, so "TRUE" or "trueish" give true; a number
                    // such as "3" or "0" fails both checks and falls to asInt, giving true and
                    // false.
                    value.startsWith("true", true) -> true
                    value.startsWith("false", true) -> false
                    else -> takeOrNullIfThrows { json.asInt > 0 }
                }
            }
        }
}
