package com.dorderio.app.widget

import com.dorderio.app.model.Language
import com.dorderio.wattpadcovers.R

/** Lists the languages that the web app supports; the one picked is sent as "cmdLanguageSelected". */
class LanguagePicker : OptionsSheet<Language>(R.string.language, "cmdLanguageSelected") {
    override val name = "Language Picker"

    override fun getItems(): List<Language> = Language.getAll(context, sorted = true, supportedOnWeb = true).orEmpty()

    override fun labelOf(item: Language) = item.nativeName
}
