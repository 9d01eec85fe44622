/*
 * Resolves the language and country passed to the wrapped callback. A non-empty language code
 * triggers a download of the supported language list, which is saved in preferences and used to
 * swap unsupported codes for en_us. An empty code skips the request. If the list can't be read,
 * the callback is not invoked, and a sign-in failure is reported unless the user must go online.
 */
package com.dorderio.app

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.putStringSet
import com.dorderio.core.util.parseJson
import org.json.JSONArray
import java.util.Locale

class SupportedLocaleCallback(private val signIn: SignIn, private val callback: (String, String) -> Unit, private val email: String?) :
    (String, String) -> Unit {

    override fun invoke(languageCode: String, countryCode: String) {
        if (languageCode.isNotEmpty()) {
            signIn.activity.setProgressVisibility(View.VISIBLE)
            FirestarterK<JSONArray?>(
                signIn.activity.lifecycleScope,
                "config/languages.json",
                baseUrl = "https://static.example/assets/"
            ) { apiResponse ->
                signIn.activity.setProgressVisibility(View.GONE)

                // The chain yields true only after a parsed list is stored and the callback has
                // run; a null body or a failed parse leaves it null, so the failure branch runs.
                if (apiResponse.data?.toString()?.parseJson<HashSet<String>>()?.also {
                        getDefaultPrefs().putStringSet("prefsKeySupportedLanguages", it)
                    }?.let { supportedLanguages ->
                        // Unsupported languages fall back to en_us
                        callback(
                            if (supportedLanguages.none { it.equals(languageCode, true) })
                                "en_us" else languageCode,
                            countryCode.ifEmpty { Locale.US.country }
                        )
                        true
                    } != true
                ) {
                    if (!signIn.activity.userNeedsToGoOnline()) {
                        signIn.reportSignInFailure(
                            "languages_list",
                            apiResponse.statusCode.toString(),
                            email,
                            null
                        )
                    }
                }
            }
        } else {
            // Example: ("", "") gives callback("en_us", "US") without a request, since an empty
            // country falls back to the US country code here as well.
            callback("en_us", countryCode.ifEmpty { Locale.US.country })
        }
    }
}
