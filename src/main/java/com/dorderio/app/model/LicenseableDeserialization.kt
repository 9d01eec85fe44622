/*
 * Gson adapter that reads a MediaItem by trying Media first and then EditorElement, and writes it
 * under its concrete class. Deserialize returns null for a missing or JSON-null element. A Media
 * parse failure is logged at verbose level and the same JSON is retried as EditorElement; if that
 * also fails, it is logged as a warning and null is returned. CancellationException is rethrown on
 * both paths instead of being wrapped in a Result.
 */
package com.dorderio.app.model

import android.util.Log
import com.dorderio.core.util.dispatchThrowable
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.concurrent.CancellationException

/**
 * Serializes and deserializes [MediaItem] values as either [Media] or [EditorElement], falling back to
 * [EditorElement] when the JSON can't be read as [Media]
 */
object LicenseableDeserialization : JsonSerializer<MediaItem>, JsonDeserializer<MediaItem> {

    /**
     * Registers this object for exactly MediaItem and returns the same builder, so calls can
     * chain.
     */
    fun registerAdapter(gsonBuilder: GsonBuilder) = gsonBuilder.registerTypeAdapter(MediaItem::class.java, this)!!

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MediaItem? = if (json != null && !json.isJsonNull) {
        // A successful Result may still hold null, for example when context is null.
        val media = try {
            Result.success(context?.deserialize<Media>(json, Media::class.java))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            dispatchThrowable(Log.VERBOSE, t)
            Result.failure(t)
        }
        // Only a thrown exception triggers the fallback, so a null Media result is returned as
        // null without trying EditorElement.
        if (media.exceptionOrNull() != null) {
            // Not readable as Media, so try it as an editor element instead
            val editorElement = try {
                Result.success(context?.deserialize<EditorElement>(json, EditorElement::class.java))
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                dispatchThrowable(Log.WARN, t)
                Result.failure(t)
            }
            editorElement.getOrNull()
        } else
            media.getOrNull()
    } else
        null

    /**
     * Passing the concrete class makes Gson write that class's fields instead of looking up the
     * MediaItem adapter again.
     */
    override fun serialize(
        src: MediaItem?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ) = (when (src) {
        is Media -> context?.serialize(src, Media::class.java)
        is EditorElement -> context?.serialize(src, EditorElement::class.java)
        // A null source, a null context or a null serialize result all end up as JsonNull.
        null -> null
        else -> context?.serialize(src, typeOfSrc)
    }) ?: JsonNull.INSTANCE
}
