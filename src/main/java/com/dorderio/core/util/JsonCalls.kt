package com.dorderio.core.util

import com.google.gson.reflect.TypeToken

/** [json] read as [type], or null for "null". */
fun <T> fromJson(json: String, type: TypeToken<T>): T? = json.fromJson(type)

inline fun <reified T> fromJson(json: String): T? = json.fromJson<T>()

/** [json] read as [type]; JSON that does not fit is logged, headed by [logPrefix], and gives null. */
fun <T> fromJson(json: String, type: TypeToken<T>, logPrefix: String): T? = try {
    json.fromJson(type)
} catch (e: com.google.gson.JsonParseException) {
    logWarning("${logPrefix}JSON not parsed as ${type.type}", e)
    null
}

/** [value] as JSON. */
fun toJson(value: Any?): String = com.dorderio.core.base.GSON.toJson(value)

/** [value] as JSON, written as [type] so generic lists keep their element type. */
fun <T> toJson(value: T, type: TypeToken<T>): String = com.dorderio.core.base.GSON.toJson(value, type.type)

/** Whether one of the values of this array equals [value]. */
operator fun org.json.JSONArray.contains(value: Any?): Boolean = (0 until length()).any { opt(it) == value }

/** Runs [block] and gives its result, or the failure; a cancelled coroutine stays cancelled. */
inline fun <T> runCatchingSafe(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (e: kotlinx.coroutines.CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}
