package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Language
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.lifecycleScopeCompat
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Looks the language of [code] up off the main thread ([supportedOnWeb]: among those the web supports) and hands it to [callback] on it; an unknown code hands on nothing. */
fun findLanguage(context: Context, code: String, supportedOnWeb: Boolean, callback: (Language) -> Unit) {
    context.lifecycleScopeCompat.launch(ioDispatcher) {
        val language = Language.getAll(context, supportedOnWeb = supportedOnWeb)?.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: return@launch
        withContext(mainDispatcher) { callback(language) }
    }
}
