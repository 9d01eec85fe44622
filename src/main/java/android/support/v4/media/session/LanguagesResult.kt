/*
 * Handles the supported-languages reply during sign-in. It hides the progress indicator, parses
 * the JSON array into a string set and saves it under prefsKeySupportedLanguages. It then gives
 * the callback a language and a country.
 */
package android.support.v4.media.session

import android.view.View
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.util.parseJson
import com.dorderio.app.StringSetTypeToken
import com.dorderio.app.reportSignInFailure
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.putStringSet
import com.dorderio.app.SignIn
import com.dorderio.app.network.ApiResponse
import java.util.Locale
import kotlin.jvm.internal.Lambda
import org.json.JSONArray

class LanguagesResult(private val owner: SignIn, private val callback: (String, String) -> Unit, private val languageCode: String, private val countryCode: String, private val email: String) : Lambda<Unit>(1), Function1<ApiResponse<JSONArray>, Unit> {
    override fun invoke(it: ApiResponse<JSONArray>) {
        owner.activity.setProgressVisibility(View.GONE)
        // The array is turned back into text and parsed. Null data yields a null set and the early
        // return below.
        val supportedActualLanguages: Set<String>? = it.data?.run { toString().parseJson(StringSetTypeToken()) }
        // With no result the callback is never called. The error is reported only when the user
        // need not go online.
        if (supportedActualLanguages == null) {
            owner.activity.userNeedsToGoOnline { offline -> if (!offline) owner.reportSignInFailure("languages_list", "${it.status}", email, null) }
            return
        }

        getDefaultPrefs().putStringSet("prefsKeySupportedLanguages", supportedActualLanguages)

        // The language is kept only if the set holds it ignoring case, so "FR_fr" against
        // {"fr_fr"} passes "FR_fr", while a missing one gives "en_us". An empty countryCode
        // becomes Locale.US.country, "US".
        callback(
            if (supportedActualLanguages.any { it.equals(languageCode, ignoreCase = true) }) languageCode else "en_us",
            countryCode.takeIf { it.isNotEmpty() } ?: Locale.US.country
        )
    }
}
