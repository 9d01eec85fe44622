package com.dorderio.core.util

import com.dorderio.core.base.GSON
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** The token of the type [T], generic arguments included. */
inline fun <reified T> typeToken(): TypeToken<T> = object : TypeToken<T>() {}

/** This JSON read as [type], or null for "null". */
fun <T> String.fromJson(type: TypeToken<T>): T? = GSON.fromJson<T>(this, type.type)

fun <T> String.fromJson(type: Type): T? = GSON.fromJson<T>(this, type)

inline fun <reified T> String.fromJson(): T? = fromJson(typeToken<T>())

fun <T> T.toJson(type: TypeToken<T>): String = GSON.toJson(this, type.type)

fun Any?.toJson(): String = GSON.toJson(this)

fun Any?.toJsonString(): String = GSON.toJson(this)

/** Whether an element of this array equals [value]. */
fun org.json.JSONArray.containsValue(value: Any?): Boolean = (0 until length()).any { opt(it) == value }

/** The name this constant has in JSON: its @SerializedName, else its name in lower case. */
fun Enum<*>.toSerializedName(): String =
    javaClass.getField(name).getAnnotation(com.google.gson.annotations.SerializedName::class.java)?.value
        ?: name.lowercase(java.util.Locale.US)
