/*
 * Receives a Language and shows its native name as the preference summary, skipping this when the
 * preference is null. It then sets the shared loading flag back to false.
 */
package com.dorderio.app.activity.main

import androidx.preference.Preference
import com.dorderio.app.model.Language
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class ShowSelectedLanguage(
    private val changeLanguage: Preference?,
    private val languageLoading: Ref.BooleanRef
) : Lambda<Unit>(1), Function1<Language, Unit> {
    override fun invoke(it: Language) {
        changeLanguage?.summary = it.nativeName
        languageLoading.element = false
    }
}
