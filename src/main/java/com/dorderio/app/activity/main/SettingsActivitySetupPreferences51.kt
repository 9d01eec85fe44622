/*
 * Callback that receives a Language. It shows the language's native name as the summary of the
 * language preference, if there is one, and then clears the shared loading flag.
 */
package com.dorderio.app.activity.main

import androidx.preference.Preference
import com.dorderio.app.model.Language
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SettingsActivitySetupPreferences51(
    private val changeLanguage: Preference?,
    private val languageLoading: Ref.BooleanRef
) : Lambda<Unit>(1), Function1<Language, Unit> {
    override fun invoke(it: Language) {
        changeLanguage?.summary = it.nativeName
        // Clearing the flag lets a handler that checks the same reference act again.
        languageLoading.element = false
    }
}
