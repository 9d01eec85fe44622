/*
 * Writes the list of PDF URLs to shared preferences under one key, typed as a list of strings.
 */
package com.dorderio.app.utilities

import android.content.SharedPreferences
import com.dorderio.core.base.getList
import com.dorderio.core.base.putEditTyped
import com.dorderio.core.util.typeToken
import com.google.gson.reflect.TypeToken

/**
 * The anonymous TypeToken carries the List<String> type, and removePdfUrl reads back under the
 * same key.
 */
private fun SharedPreferences.Editor.putPdfUrls(allPdfUrls: List<String>): SharedPreferences.Editor = putEditTyped("prefsKeyPdfUrls", allPdfUrls, object : TypeToken<List<String>>() {})

/** Takes [url] off the signed-in user's PDFs kept on this device. */
fun removePdfUrl(url: String) = getPreferences().run { edit().putPdfUrls(getList("prefsKeyPdfUrls", typeToken<List<String>>()) - url).apply() }
