package android.support.v4.media.session

import android.view.View
import com.dorderio.app.utilities.k0
import com.dorderio.core.util.A
import f.a.a.o
import com.dorderio.app.SignIn
import f.a.a.z.l
import java.util.Locale
import kotlin.jvm.internal.Lambda
import org.json.JSONArray

class LanguagesResult(private val owner: SignIn, private val callback: (String, String) -> Unit, private val languageCode: String, private val countryCode: String, private val email: String) : Lambda<Unit>(1), Function1<l<JSONArray>, Unit> {
    override fun invoke(it: l<JSONArray>) {
        owner.a().Y6(View.GONE)
        val supportedActualLanguages: Set<String>? = it.c?.run { toString().A(o()) }
        // With no result the callback is never called. The error is reported only when k0 is
        // false.
        if (supportedActualLanguages == null) {
            if (!k0(owner.a())) owner.e4("languages_list", "${it.d}", email)
            return
        }

        s1().v3("prefsKeySupportedLanguages", supportedActualLanguages)

        // Falls back to "en_us" unless the set holds languageCode, compared ignoring case. An
        // empty country becomes Locale.US.country, which is "US".
        callback(
            if (supportedActualLanguages.any { it.equals(languageCode, ignoreCase = true) }) languageCode else "en_us",
            countryCode.takeIf { it.isNotEmpty() } ?: Locale.US.country
        )
    }
}
