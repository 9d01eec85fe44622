package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Country
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.lifecycleScopeCompat
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/** Looks the country of [code] up off the main thread and hands it to [callback] on it; an unknown code hands on nothing. */
fun findCountry(context: Context, code: String, callback: (Country) -> Unit) {
    context.lifecycleScopeCompat.launch(ioDispatcher) {
        val country = Locale.getISOCountries().firstOrNull { it.equals(code, ignoreCase = true) }?.let(::Country) ?: return@launch
        withContext(mainDispatcher) { CountryCallbackInvoker(callback, country)(context) }
    }
}
