/*
 * Holds languages that Gson parses from the languages.json asset. The companion getAll loads the
 * list and can keep only the codes stored in the default preferences. It can also order the list
 * by Constants.codeOrder. Any failure other than cancellation is reported and gives null.
 */
package com.dorderio.app.model

import android.content.Context
import android.util.Log
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.parseJson
import com.dorderio.core.util.readStreamAndClose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException

class Language(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("nativeName")
    val nativeName: String,
    @SerializedName("extraNames")
    val extraNames: List<String>?
) {
    companion object {
        /**
         * getAll checks this first; when it is non-null, it is returned as is and the filter and
         * sort options are ignored.
         */
        private var languages: List<Language>? = null

        /**
         * @param sorted Orders the languages by the position of their code in [Constants.codeOrder]
         * @param supportedOnWeb Keeps only the languages stored as supported in the preferences
         */
        fun getAll(
            context: Context?,
            sorted: Boolean = false,
            supportedOnWeb: Boolean = false,
            onError: (() -> Unit)? = null
        ): List<Language>? =
            languages ?: try {
                // A null context yields null without reading anything. The !! turns a null parse
                // result into an exception that the catch below handles.
                context?.assets?.open("languages.json")?.let { stream ->
                    stream.readStreamAndClose()
                        .parseJson<MutableList<Language>>(object : TypeToken<MutableList<Language>>() {})!!
                        .apply {
                            if (supportedOnWeb) {
                                // When the key is absent, Constants.defaultSupportedLanguages is
                                // used instead.
                                val supportedLanguages = getDefaultPrefs().getStringSet(
                                    "prefsKeySupportedLanguages",
                                    Constants.defaultSupportedLanguages
                                )!!
                                removeAll { it.code !in supportedLanguages }
                            }

                            if (sorted)
                                // Only the first two characters of each code count, so en-US and
                                // en-GB share a rank. A prefix missing from codeOrder gets index
                                // -1 and sorts ahead of every listed one.
                                sortBy { Constants.codeOrder.indexOf(it.code.substring(0, 2)) }
                        }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled caller is neither logged as an error nor
                // handed null.
                throw e
            } catch (e: Throwable) {
                dispatchThrowable(Log.ERROR, e)
                onError?.invoke()
                null
            }
    }
}
