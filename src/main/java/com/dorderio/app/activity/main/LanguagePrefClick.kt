/*
 * Click handler that opens the language picker dialog on the given settings activity, but only
 * while the shared loading flag is false.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.DialogScreen
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class LanguagePrefClick(
    private val languageLoading: Ref.BooleanRef,
    private val activity: SettingsActivity
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // A click that arrives while the flag is still true is simply dropped.
        if (!languageLoading.element)
            activity.showDialogScreen(DialogScreen.LANGUAGE_PICKER)
    }
}
