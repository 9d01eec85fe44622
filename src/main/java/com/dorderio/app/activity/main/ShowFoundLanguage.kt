/*
 * Takes a Language, writes its native name into the optional preference's summary, and then marks
 * the shared language-loading flag as finished.
 */
package com.dorderio.app.activity.main

import androidx.preference.Preference
import com.dorderio.app.model.Language
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class ShowFoundLanguage(
    private val changeLanguage: Preference?,
    private val languageLoading: Ref.BooleanRef
) : Lambda<Unit>(1), Function1<Language, Unit> {
    override fun invoke(it: Language) {
        changeLanguage?.summary = it.nativeName
        languageLoading.element = false
    }
}
