/*
 * Shows a language's native name in the activity's language field and enables the language row.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Language

internal class EditProfileActivityUpdateLanguage(
    private val activity: EditProfileActivity
) : (Language) -> Unit {
    override fun invoke(it: Language) {
        activity.apply {
            languageField.text = it.nativeName
            languageRow.isEnabled = true
        }
    }
}
